/*
 * Binds RegisterActivity's four form fields and its four clickable views, routing clicks to
 * getCode(), register(), login() and back(). Every lookup is required, so a layout missing any id
 * fails here. unbind() nulls the fields, detaches each listener and clears target, after which a
 * second call throws.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131296522;

  private View view2131296796;

  private View view2131296643;

  private View view2131296322;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    // getcode_tv is used both as the codeTv field and as the getCode() click source, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'codeTv' and method 'getCode'");
    target.codeTv = Utils.castView(view, R.id.getcode_tv, "field 'codeTv'", TextView.class);
    view2131296522 = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not send two
    // SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.secondPasswordEt = Utils.findRequiredViewAsType(source, R.id.secondpassword_et, "field 'secondPasswordEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    // These three views only carry clicks, so they are kept in private fields solely so unbind()
    // can detach them.
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'register'");
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'login'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rv, "method 'back'");
    view2131296322 = view;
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
    // Fails fast on a repeated unbind; target being null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled so the activity no longer holds views after unbinding.
    target.phoneEt = null;
    target.codeTv = null;
    target.passwordEt = null;
    target.secondPasswordEt = null;
    target.codeEt = null;

    // Each listener is removed before its reference is dropped, so none of the four views can
    // still call into the target.
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;

    this.target = null;
  }
}
