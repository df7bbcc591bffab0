/*
 * ButterKnife binding for ServiceDetialsFragment: the constructor finds the RecyclerView and
 * ImageView by id in the root view and assigns them to the fragment, failing if either is absent
 * or of another type.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class ServiceDetialsFragment_ViewBinding<T extends ServiceDetialsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceDetialsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds the target already nulled and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.imageView = null;

    this.target = null;
  }
}
