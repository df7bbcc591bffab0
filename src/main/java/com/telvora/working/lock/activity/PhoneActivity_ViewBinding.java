/*
 * Connects PhoneActivity's views and clicks. The constructor looks up each required view under
 * source, casts it into the target's field and routes taps on the call and back views to call()
 * and back(). unbind() undoes all of this and drops target, so a second unbind() throws.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class PhoneActivity_ViewBinding<T extends PhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the listener placed on the call view.
   */
  private View view2131296368;

  private View view2131296321;

  @UiThread
  public PhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_tv, "method 'call'");
    view2131296368 = view;
    // The debouncing listener drops a tap that follows another too closely, so a double tap does
    // not start call() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields and listeners lets the activity's views be released even while this
    // object is still referenced.
    target.recyclerView = null;
    target.nameTv = null;
    target.phoneTv = null;

    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
