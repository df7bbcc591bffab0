/*
 * Looks up four required views by id and gives each a debouncing click listener that calls
 * goodsPass, face, back or car on target. Each view is kept in a field so unbind can detach its
 * listener. unbind detaches all four and drops target, so calling it again throws
 * IllegalStateException.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class CommunityAcrossActivity_ViewBinding<T extends CommunityAcrossActivity> implements Unbinder {
  protected T target;

  private View view2131296527;

  private View view2131296494;

  private View view2131296321;

  private View view2131296604;

  @UiThread
  public CommunityAcrossActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so every one of the four views must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.goods_pass_ll, "method 'goodsPass'");
    view2131296527 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
    // handled, so a quick double tap cannot, for example, open AddGoodsPassActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_ll, "method 'face'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.face();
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
    view = Utils.findRequiredView(source, R.id.lay_car, "method 'car'");
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener stops the views from keeping target reachable after unbind.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;

    this.target = null;
  }
}
