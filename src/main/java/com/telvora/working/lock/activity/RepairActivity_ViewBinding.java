/*
 * Binds RepairActivity's four display and input views and routes six clickable views to its
 * selectRepairType(), selectRoom(), serviceHistore(), time(), submit() and back() methods. Lookups
 * are required, so a layout lacking any of these ids fails in the constructor with the given
 * description. Each click view is kept in its own field only so unbind() can remove its listener.
 * unbind() reverses everything and then clears target, making a second call throw.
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

public class RepairActivity_ViewBinding<T extends RepairActivity> implements Unbinder {
  protected T target;

  private View view2131296860;

  private View view2131296853;

  private View view2131296864;

  private View view2131296979;

  private View view2131296917;

  private View view2131296321;

  @UiThread
  public RepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These four are plain fields with no click handling, cast to the declared widget type when
    // they are found.
    target.repairTypeTv = Utils.findRequiredViewAsType(source, R.id.repair_type_tv, "field 'repairTypeTv'", TextView.class);
    target.tipEt = Utils.findRequiredViewAsType(source, R.id.tip_et, "field 'tipEt'", EditText.class);
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityTv'", TextView.class);
    target.hopeTimeTv = Utils.findRequiredViewAsType(source, R.id.hope_time_tv, "field 'hopeTimeTv'", TextView.class);
    // Each clickable view gets its own debouncing listener that forwards to one target method, so
    // a quick double tap does not open a picker twice.
    view = Utils.findRequiredView(source, R.id.select_type_ll, "method 'selectRepairType'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRepairType();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_community_tv, "method 'selectRoom'");
    view2131296853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
      }
    });
    // The description string repeats the method name serviceHistore as it stands, so error
    // messages match the target.
    view = Utils.findRequiredView(source, R.id.service_history_rl, "method 'serviceHistore'");
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceHistore();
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
    // Debouncing here also keeps a double tap on submit from sending two repair requests.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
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
    // A second unbind() throws here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first, then each of the six listeners is detached before
    // its reference is dropped.
    target.repairTypeTv = null;
    target.tipEt = null;
    target.communityTv = null;
    target.hopeTimeTv = null;

    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
