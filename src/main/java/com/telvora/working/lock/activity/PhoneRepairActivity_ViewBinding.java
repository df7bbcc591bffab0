/*
 * Connects PhoneRepairActivity to its layout. The constructor looks up nine required views by
 * resource id and stores them in the activity's fields. It then attaches click listeners to five
 * more views, and these forward to the activity's submit, time, way, selectRoom and back methods.
 * unbind undoes all of this and may run only once after construction, because a second call
 * throws.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

/**
 * target is held from construction until unbind. The five View fields keep the clickable views so
 * unbind can later detach their listeners.
 */
public class PhoneRepairActivity_ViewBinding<T extends PhoneRepairActivity> implements Unbinder {
  protected T target;

  private View submitView;

  private View timeView;

  private View way2View;

  private View way1View;

  private View backView;

  @UiThread
  public PhoneRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.hopeTimeTv = Utils.findRequiredViewAsType(source, R.id.hope_time_tv, "field 'hopeTimeTv'", TextView.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describe_et, "field 'describeEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityTv'", TextView.class);
    target.way1Iv = Utils.findRequiredViewAsType(source, R.id.way1_iv, "field 'way1Iv'", ImageView.class);
    target.way2Iv = Utils.findRequiredViewAsType(source, R.id.way2_iv, "field 'way2Iv'", ImageView.class);
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap on submit_tv calls submit once.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_ll, "method 'time'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.time();
      }
    });
    // The id prefixes do not match the handlers: way2_ll forwards to way(), while way1_ll below
    // forwards to selectRoom().
    view = Utils.findRequiredView(source, R.id.way2_ll, "method 'way'");
    way2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.way();
      }
    });
    view = Utils.findRequiredView(source, R.id.way1_ll, "method 'selectRoom'");
    way1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clearing this.target at the end makes a repeated call hit the null check and throw. Listeners
   * are removed first because each one holds a reference to target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.titleTv = null;
    target.hopeTimeTv = null;
    target.describeEt = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.communityTv = null;
    target.way1Iv = null;
    target.way2Iv = null;

    submitView.setOnClickListener(null);
    submitView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    way2View.setOnClickListener(null);
    way2View = null;
    way1View.setOnClickListener(null);
    way1View = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
