/*
 * Connects a ServiceAppointmentActivity to its inflated layout. The constructor looks up six views
 * and stores them in the target's fields. It then finds four clickable views and routes their
 * clicks to the target's submit, time, selectRoom and back methods. Each clickable view is also
 * kept in a private field so unbind can later detach its listener. The constructor runs on the UI
 * thread. unbind reverses every assignment and can run only once, because a second call finds
 * target null and throws.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class ServiceAppointmentActivity_ViewBinding<T extends ServiceAppointmentActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and unbind uses that null as its
   * already-cleared marker.
   */
  protected T target;

  /**
   * Used only by the constructor and unbind, so unbind can remove this view's click listener; the
   * other three view fields work the same way.
   */
  private View view2131296917;

  private View view2131296979;

  private View view2131296852;

  private View view2131296321;

  @UiThread
  public ServiceAppointmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws an exception naming the quoted field when the id is
    // absent from source or the view has another class, so a layout mismatch fails at bind time
    // rather than as a later null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.hopeTimeTv = Utils.findRequiredViewAsType(source, R.id.hope_time_tv, "field 'hopeTimeTv'", TextView.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describe_et, "field 'describeEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view2131296917 = view;
    // The listener captures the final target parameter, not this.target, and keeps calling the
    // activity until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_ll, "method 'time'");
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.time();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_community_ll, "method 'selectRoom'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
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
    // The first unbind ends by nulling this.target, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.hopeTimeTv = null;
    target.describeEt = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.communityTv = null;

    // Each listener is removed before its view field is nulled, because that field is the only
    // reference this binding keeps to the clicked view.
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
