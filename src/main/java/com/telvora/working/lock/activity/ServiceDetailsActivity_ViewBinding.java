/*
 * Binds ServiceDetailsActivity's six view fields, including the ConvenientBanner, to views found
 * in the inflated layout. It routes clicks on the submit and back views to the activity's submit
 * and back methods. The two clicked views are kept in fields so unbind can clear their listeners.
 * unbind then nulls every field it set, and throws if the bindings were already cleared.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvora.working.lock.R;

public class ServiceDetailsActivity_ViewBinding<T extends ServiceDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the binding as cleared.
   */
  protected T target;

  private View view2131296917;

  private View view2131296321;

  @UiThread
  public ServiceDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so every
    // one of these views must exist in the layout.
    target.englishNameTv = Utils.findRequiredViewAsType(source, R.id.english_name_tv, "field 'englishNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientbanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view2131296917 = view;
    // The listener calls target.submit(), which itself ignores the click until the details bean
    // has loaded.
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
    // A second unbind throws here, because the first one nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.englishNameTv = null;
    target.priceTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.titleTv = null;
    target.convenientBanner = null;

    // Listeners are detached before the view references are dropped, since these fields are the
    // only handles this binding keeps on the clicked views.
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
