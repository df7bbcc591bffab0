/*
 * Links OwnerAuthenticationActivity's two input fields and three text views to views in its
 * layout, and connects five clickable views to the activity's back, community, role, room and
 * submit handlers. Each clickable view is kept in its own field so that unbind() can detach its
 * listener. unbind() also nulls the activity's fields and may be called only once.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class OwnerAuthenticationActivity_ViewBinding<T extends OwnerAuthenticationActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View communityView;

  private View whoView;

  private View roomView;

  private View commitView;

  /**
   * A required view that is missing or of the wrong type makes the lookup fail, naming the field
   * or method given in the description.
   */
  @UiThread
  public OwnerAuthenticationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cardEt = Utils.findRequiredViewAsType(source, R.id.card_et, "field 'cardEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.communityNameTv = Utils.findRequiredViewAsType(source, R.id.communityname_tv, "field 'communityNameTv'", TextView.class);
    target.whoTv = Utils.findRequiredViewAsType(source, R.id.who_tv, "field 'whoTv'", TextView.class);
    target.roomTv = Utils.findRequiredViewAsType(source, R.id.room_tv, "field 'roomTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_rl, "method 'selectCommunity'");
    communityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.who_rl, "method 'who'");
    whoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.who();
      }
    });
    view = Utils.findRequiredView(source, R.id.room_rl, "method 'selectroom'");
    roomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardEt = null;
    target.nameEt = null;
    target.communityNameTv = null;
    target.whoTv = null;
    target.roomTv = null;

    // Detaching each listener stops a late click from calling the activity's handlers after its
    // views are gone.
    backView.setOnClickListener(null);
    backView = null;

    communityView.setOnClickListener(null);
    communityView = null;

    whoView.setOnClickListener(null);
    whoView = null;

    roomView.setOnClickListener(null);
    roomView = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
