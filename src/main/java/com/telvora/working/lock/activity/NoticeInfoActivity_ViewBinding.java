/*
 * Connects a notice screen's layout to its activity: the constructor looks up three text views and
 * a thumbs-up image, stores them on the target's fields, and routes clicks on the thumbs-up and
 * back views to the target's thumbup() and back() methods. unbind() reverses this by clearing the
 * target's fields and removing both click listeners, and may run only once per binding.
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

public class NoticeInfoActivity_ViewBinding<T extends NoticeInfoActivity> implements Unbinder {
  protected T target;

  private View thumbUpView;

  private View backView;

  @UiThread
  public NoticeInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.readTv = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'readTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // One lookup serves both the image field and the click handler, so the description names both
    // for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.thumb_up_iv, "field 'thumbupIv' and method 'thumbup'");
    target.thumbupIv = Utils.castView(view, R.id.thumb_up_iv, "field 'thumbupIv'", ImageView.class);
    // Kept so unbind() can later detach the listener from this exact view.
    thumbUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thumbup();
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

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() hits this check, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTv = null;
    target.readTv = null;
    target.titleTv = null;
    target.thumbupIv = null;

    // Removing the listener stops a late click from calling thumbup() on an activity whose views
    // are already cleared.
    thumbUpView.setOnClickListener(null);
    thumbUpView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
