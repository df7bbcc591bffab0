/*
 * Binds ServiceFirstActivity's title TextView and RecyclerView from the inflated layout, and
 * forwards clicks on the publish and back views to the activity's publish and back methods. Both
 * clicked views are kept in fields so unbind can detach their listeners before nulling everything.
 * unbind may run only once, because the null target left by the first call makes a second call
 * throw.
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

public class ServiceFirstActivity_ViewBinding<T extends ServiceFirstActivity> implements Unbinder {
  protected T target;

  private View view2131296752;

  private View view2131296321;

  @UiThread
  public ServiceFirstActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field is named textView but is bound to the title_tv view; the lookup throws if that
    // view is missing or is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish_iv, "method 'publish'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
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
    // This check is what makes a second unbind fail, since the first call ends by clearing
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.recyclerView = null;

    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
