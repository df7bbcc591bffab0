/*
 * Wires ModifyThePasswordActivity's three password fields and its forget, submit and back handlers
 * to views looked up in the source view. It undoes all of this in unbind. The constructor throws
 * if a required view is missing or has the wrong type. unbind may run only once and leaves the
 * target's fields null.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class ModifyThePasswordActivity_ViewBinding<T extends ModifyThePasswordActivity> implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener. The two view fields below serve the same purpose.
   */
  private View view2131296510;

  private View view2131296917;

  private View view2131296321;

  @UiThread
  public ModifyThePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.newPasswordAgainEt = Utils.findRequiredViewAsType(source, R.id.new_password_again_et, "field 'newPasswordAgainEt'", EditText.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPasswordEt'", EditText.class);
    target.oldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_password_et, "field 'oldPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "method 'forget'");
    view2131296510 = view;
    // DebouncingOnClickListener suppresses clicks that follow each other too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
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
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newPasswordAgainEt = null;
    target.newPasswordEt = null;
    target.oldPasswordEt = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into a released target.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
