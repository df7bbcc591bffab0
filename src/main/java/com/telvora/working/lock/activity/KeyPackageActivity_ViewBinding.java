/*
 * Binds a KeyPackageActivity to its views: the constructor fills the pileLayout and recyclerView
 * fields from the given root view and routes clicks on back_rl to target.back(), and unbind clears
 * those fields and the click listener. Binding and unbinding must alternate, as a second unbind
 * throws.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;
import com.telvora.working.lock.util.PileLayout;

public class KeyPackageActivity_ViewBinding<T extends KeyPackageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View view2131296321;

  @UiThread
  public KeyPackageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pileLayout = Utils.findRequiredViewAsType(source, R.id.pileLayout, "field 'pileLayout'", PileLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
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
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pileLayout = null;
    target.recyclerView = null;

    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
