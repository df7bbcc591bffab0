/*
 * Connects a store details screen's layout to a StoreInfoActivity. The constructor finds seven
 * views in the source view and stores them in the target's fields, then wires three clickable
 * views to the target's goStore, call and back methods. Those three views are kept in fields so
 * that unbind can detach their listeners later. unbind is meant to run once after the constructor:
 * it clears every field and the target reference.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> implements Unbinder {
  protected T target;

  private View view2131296526;

  private View view2131296368;

  private View view2131296321;

  @UiThread
  public StoreInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // string names the field in that error.
    target.describeTv = Utils.findRequiredViewAsType(source, R.id.describe_tv, "field 'describeTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_store_tv, "method 'goStore'");
    view2131296526 = view;
    // The debouncing listener ignores clicks that arrive before the current click has finished, so
    // a quick double tap runs goStore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_tv, "method 'call'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.describeTv = null;
    target.phoneTv = null;
    target.locationTv = null;
    target.addressTv = null;
    target.priceTv = null;
    target.nameTv = null;
    target.imageView = null;

    // Removing the listeners drops their references to the target.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    // Because this happens last, the null check above makes any later unbind call throw.
    this.target = null;
  }
}
