/*
 * Binds JDRepairActivity's annotated fields to views found in source and routes five clicks to its
 * methods, keeping each clicked view so unbind can detach it. The constructor must run before the
 * activity uses any bound field. unbind clears every reference it set and can run only once.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class JDRepairActivity_ViewBinding<T extends JDRepairActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already gone.
   */
  protected T target;

  /**
   * Each view field keeps one clicked view so unbind can remove its listener.
   */
  private View view7f0801d3;

  private View view7f0801bd;

  private View view7f0800a8;

  private View view7f080099;

  private View view7f080150;

  @UiThread
  public JDRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.hopeTimeTv = Utils.findRequiredViewAsType(source, R.id.hope_time_tv, "field 'hopeTimeTv'", TextView.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describe_et, "field 'describeEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityTv'", TextView.class);
    target.topLL = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLL'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.show_iv, "method 'showType'");
    view7f0801d3 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // cannot, for example, post the repair form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showType();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view7f0801bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_ll, "method 'time'");
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.time();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_community_ll, "method 'selectRoom'");
    view7f080150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    view7f0800a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.hopeTimeTv = null;
    target.describeEt = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.communityTv = null;
    target.topLL = null;
    target.tabLayout = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
    view7f0801bd.setOnClickListener(null);
    view7f0801bd = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;

    this.target = null;
  }
}
