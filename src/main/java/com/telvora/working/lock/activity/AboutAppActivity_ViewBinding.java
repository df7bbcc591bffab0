/*
 * Connects AboutAppActivity to its layout: it looks up the version label and attaches click
 * listeners that call version, use and back. unbind undoes this work in reverse and can run only
 * once, because it clears the target at the end.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class AboutAppActivity_ViewBinding<T extends AboutAppActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept so that unbind can detach its listener later.
   */
  private View view2131297044;

  private View view2131297041;

  private View view2131296321;

  @UiThread
  public AboutAppActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This throws if version_tv is missing or is not a TextView, and the quoted text names the
    // field in the error message.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version_rl, "method 'version'");
    view2131297044 = view;
    // The debouncing listener filters rapid repeated clicks, so one tap cannot start two update
    // checks at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.version();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_ll, "method 'use'");
    view2131297041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.use();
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
    // The target is set to null at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTv = null;

    // Each listener is removed before its reference is dropped, so views that outlive the activity
    // no longer call into it.
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131297041.setOnClickListener(null);
    view2131297041 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
