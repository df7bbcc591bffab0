/*
 * ButterKnife binding for MonitorFragment: the constructor looks up the recyclerview id in the
 * given root view, fails if it is absent or not a RecyclerView, and stores it on the fragment;
 * unbind() nulls that field and the target, and a second call throws.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class MonitorFragment_ViewBinding<T extends MonitorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MonitorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
