/*
 * Connects ForgetPasswordActivity to its layout. The constructor finds each required view in
 * source, fills the activity's annotated fields, and wires the code, submit and back views to
 * getCode, submit and back through debouncing listeners. The three clickable views are kept in
 * fields so that unbind can detach their listeners and drop every reference.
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

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  private View view2131296522;

  private View view2131296917;

  private View view2131296321;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // the wrong type.
    target.passwordAgainEt = Utils.findRequiredViewAsType(source, R.id.new_password_again_et, "field 'passwordAgainEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'passwordEt'", EditText.class);
    target.pcodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'pcodeEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    // getcode_tv is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getCodeTv' and method 'getCode'");
    target.getCodeTv = Utils.castView(view, R.id.getcode_tv, "field 'getCodeTv'", TextView.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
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
    // A second unbind is rejected, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordAgainEt = null;
    target.passwordEt = null;
    target.pcodeEt = null;
    target.phoneEt = null;
    target.getCodeTv = null;

    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
