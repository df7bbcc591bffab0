/*
 * Connects NearFragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind. Each lookup throws if the id is missing or the view is not of the
 * expected type. Calling unbind a second time throws IllegalStateException, because the first call
 * sets target to null.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvora.working.lock.R;

public class NearFragment_ViewBinding<T extends NearFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NearFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewDown = Utils.findRequiredViewAsType(source, R.id.recyclerview_down, "field 'recyclerViewDown'", RecyclerView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientbanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.recyclerViewDown = null;
    target.convenientBanner = null;

    // Clearing target is what makes a repeated unbind fail the null check above.
    this.target = null;
  }
}
