/*
 * Connects AddGoodsPassActivity to its layout. It assigns the three text inputs and two labels to
 * the activity's fields, and attaches debouncing click listeners to five views. Those views call
 * history, submit, selectRoom, selectTime and back. The views are kept so that unbind can remove
 * their listeners and null every field it set, after which the binding refuses to run again.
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

public class AddGoodsPassActivity_ViewBinding<T extends AddGoodsPassActivity> implements Unbinder {
  protected T target;

  private View view2131296549;

  private View view2131296917;

  private View view2131296816;

  private View view2131296859;

  private View view2131296321;

  @UiThread
  public AddGoodsPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has the wrong type, and the
    // quoted text names the field in the error. All five fields are therefore non-null once
    // construction finishes.
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describe_et, "field 'describeEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.communityNameTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_tv, "method 'history'");
    view2131296549 = view;
    // The debouncing listener filters rapid repeated clicks. For the submit button this keeps a
    // quick double tap from posting the same pass twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // selectRoom starts MyRoomActivity for a result, and the activity's onActivityResult reads
    // that result.
    view = Utils.findRequiredView(source, R.id.room_ll, "method 'selectRoom'");
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_time_ll, "method 'selectTime'");
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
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
    // The target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared so that the activity holds no view references after unbinding.
    target.describeEt = null;
    target.phoneEt = null;
    target.nameEt = null;
    target.communityNameTv = null;
    target.timeTv = null;

    // Each listener is detached before its reference is dropped. A view that is still on screen
    // then cannot call back into an unbound activity.
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
