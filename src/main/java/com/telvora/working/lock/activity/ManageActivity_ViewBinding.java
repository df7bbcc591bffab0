/*
 * Wires a ManageActivity's seven buttons to its methods: upload and download for the card list,
 * the black list and the white list, plus a cancel button that calls back. There are no field
 * bindings; the constructor only sets debounced click listeners and keeps each button view so that
 * unbind can detach them.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class ManageActivity_ViewBinding<T extends ManageActivity> implements Unbinder {
  protected T target;

  private View view2131297039;

  private View view2131296456;

  private View view2131296455;

  private View view2131297038;

  private View view2131296457;

  private View view2131297040;

  private View view2131296650;

  @UiThread
  public ManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws if the layout lacks the id, naming the method in its message,
    // so all seven buttons must be present.
    view = Utils.findRequiredView(source, R.id.upload_card, "method 'cardUpload'");
    view2131297039 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_card, "method 'cardDownload'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_black_list, "method 'blackDownload'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_black_list, "method 'blackUpload'");
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_white_list, "method 'whiteDownload'");
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whiteDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_white_list, "method 'whiteUpload'");
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whiteUpload();
      }
    });
    // The cancel button closes through the activity's back method.
    view = Utils.findRequiredView(source, R.id.manage_cancel, "method 'back'");
    view2131296650 = view;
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
    // Bindings are single-use: after unbind the target is cleared, and calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every stored button loses its listener, so no click can reach the activity after unbind.
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;

    // Clearing the target last lets the null check above catch a repeat call.
    this.target = null;
  }
}
