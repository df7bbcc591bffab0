/*
 * Connects UserInfoActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view, assigns the typed fields on the target, and attaches
 * debouncing click listeners that call headImage, birthday, boy, girl, save and back. Every view
 * that received a listener is kept in a field so that unbind() can detach it and null out the
 * target's references.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds one view that received a click listener, kept only so unbind() can remove
   * that listener.
   */
  private View view2131296545;

  private View view2131296329;

  private View view2131296354;

  private View view2131296524;

  private View view2131296825;

  private View view2131296321;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.girlIv = Utils.findRequiredViewAsType(source, R.id.girl_iv, "field 'girlIv'", ImageView.class);
    target.boyIv = Utils.findRequiredViewAsType(source, R.id.boy_iv, "field 'boyIv'", ImageView.class);
    // The head picture view is both a bound field and a click target, so it is found once, cast
    // for the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.headpic_iv, "field 'headImgIv' and method 'headImage'");
    target.headImgIv = Utils.castView(view, R.id.headpic_iv, "field 'headImgIv'", ImageView.class);
    view2131296545 = view;
    // Debouncing listeners drop a click that arrives while a previous one is still being handled,
    // so a quick double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headImage();
      }
    });
    target.signEt = Utils.findRequiredViewAsType(source, R.id.sign_et, "field 'signEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv' and method 'birthday'");
    target.birthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthday();
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.boy_ll, "method 'boy'");
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boy();
      }
    });
    view = Utils.findRequiredView(source, R.id.girl_ll, "method 'girl'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.girl();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'save'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    view2131296321 = view;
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
    // Calling unbind a second time fails here, because target was cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.girlIv = null;
    target.boyIv = null;
    target.headImgIv = null;
    target.signEt = null;
    target.birthdayTv = null;
    target.nameTv = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
