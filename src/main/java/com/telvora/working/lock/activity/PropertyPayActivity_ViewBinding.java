/*
 * Connects PropertyPayActivity to its layout. The constructor looks up twelve required views by
 * resource id and assigns them to the activity's fields, covering the fee summary text and the two
 * visibility-toggled blocks. It then attaches click listeners to four views that forward to
 * selectRoom, submit, payHistory and back. unbind clears the fields and listeners and throws if it
 * is called a second time.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

/**
 * Keeps the target and the four clickable views between construction and unbind so their listeners
 * can be detached later.
 */
public class PropertyPayActivity_ViewBinding<T extends PropertyPayActivity> implements Unbinder {
  protected T target;

  private View selectCommunityView;

  private View submitView;

  private View payHistoryView;

  private View backView;

  /**
   * Must run on the UI thread. Each findRequired call fails if source lacks the id or the view has
   * another type, and the quoted text names the field or method in the error.
   */
  @UiThread
  public PropertyPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityTv'", TextView.class);
    target.doorTv = Utils.findRequiredViewAsType(source, R.id.door_tv, "field 'doorTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.payPriceTv = Utils.findRequiredViewAsType(source, R.id.pay_price_tv, "field 'payPriceTv'", TextView.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.singlePriceTv = Utils.findRequiredViewAsType(source, R.id.single_price_tv, "field 'singlePriceTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'sizeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // The property and elevator fields are bound to pay_price_tv1 and pay_price_tv2, and these are
    // the views that show the price and price_ti values.
    target.property = Utils.findRequiredViewAsType(source, R.id.pay_price_tv1, "field 'property'", TextView.class);
    target.elevator = Utils.findRequiredViewAsType(source, R.id.pay_price_tv2, "field 'elevator'", TextView.class);
    target.showLL = Utils.findRequiredViewAsType(source, R.id.show_ll, "field 'showLL'", LinearLayout.class);
    target.unshowLL = Utils.findRequiredViewAsType(source, R.id.unshow_ll, "field 'unshowLL'", LinearLayout.class);
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
    // double tap on submit_tv sends one pay-list request instead of two.
    view = Utils.findRequiredView(source, R.id.select_community_tv, "method 'selectRoom'");
    selectCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_history_tv, "method 'payHistory'");
    payHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls target last, so a repeated call throws at the check above. Listeners are removed before
   * the views are dropped because each one holds a reference to target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.communityTv = null;
    target.doorTv = null;
    target.timeTv = null;
    target.payPriceTv = null;
    target.allPriceTv = null;
    target.singlePriceTv = null;
    target.sizeTv = null;
    target.nameTv = null;
    target.property = null;
    target.elevator = null;
    target.showLL = null;
    target.unshowLL = null;

    selectCommunityView.setOnClickListener(null);
    selectCommunityView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    payHistoryView.setOnClickListener(null);
    payHistoryView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
