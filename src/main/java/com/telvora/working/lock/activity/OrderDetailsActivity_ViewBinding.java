/*
 * Binds OrderDetailsActivity's eleven display views, ten text views and one relative layout, to
 * the activity's fields, and sends clicks on the back view to back(). unbind() nulls every field,
 * detaches the back listener and refuses to run a second time.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.orderSnTv = Utils.findRequiredViewAsType(source, R.id.order_sn_tv, "field 'orderSnTv'", TextView.class);
    target.bottomTitleTv = Utils.findRequiredViewAsType(source, R.id.bottom_title_tv, "field 'bottomTitleTv'", TextView.class);
    target.bottomContentTv = Utils.findRequiredViewAsType(source, R.id.bottom_content_tv, "field 'bottomContentTv'", TextView.class);
    target.serviceNameTv = Utils.findRequiredViewAsType(source, R.id.service_tv, "field 'serviceNameTv'", TextView.class);
    target.e_wash = Utils.findRequiredViewAsType(source, R.id.e_wash, "field 'e_wash'", TextView.class);
    target.e_collect = Utils.findRequiredViewAsType(source, R.id.e_collect, "field 'e_collect'", TextView.class);
    target.e_wash_rl = Utils.findRequiredViewAsType(source, R.id.e_wash_rl, "field 'e_wash_rl'", RelativeLayout.class);
    // The back view is used only for its click, so it is kept in backView and not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind() target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields means a network callback that arrives after unbinding finds no views
    // on the activity.
    target.addressTv = null;
    target.nameTv = null;
    target.priceTv = null;
    target.timeTv = null;
    target.orderSnTv = null;
    target.bottomTitleTv = null;
    target.bottomContentTv = null;
    target.serviceNameTv = null;
    target.e_wash = null;
    target.e_collect = null;
    target.e_wash_rl = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
