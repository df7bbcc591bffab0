/*
 * Binds NearStoreListActivity's header TextView and RecyclerView. It routes taps on all_ll to
 * type() and taps on back_rl to back(). A missing or wrongly typed required view makes the
 * constructor throw. unbind nulls both fields, removes both listeners, and throws if called a
 * second time.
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

public class NearStoreListActivity_ViewBinding<T extends NearStoreListActivity> implements Unbinder {
  /**
   * unbind sets this to null, and its own null check relies on that.
   */
  protected T target;

  /**
   * Held only so unbind can remove its listener, and the same goes for the next field.
   */
  private View view2131296305;

  private View view2131296321;

  @UiThread
  public NearStoreListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title_tv, "field 'typeTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'type'");
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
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

    target.typeTitle = null;
    target.recyclerView = null;

    // Each listener is detached before its reference is dropped, so no further taps call into the
    // activity.
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
