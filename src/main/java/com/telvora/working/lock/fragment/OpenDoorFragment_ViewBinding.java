/*
 * Connects OpenDoorFragment to its layout: it assigns fourteen view fields and attaches debouncing
 * click listeners that call change, opendoor, share and loaddata. The four clickable views are
 * also kept in private fields, so unbind can remove their listeners as well as clear the target's
 * fields. DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs an action only
 * once. After unbind the target is null and a second unbind throws.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class OpenDoorFragment_ViewBinding<T extends OpenDoorFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the change_tv view so unbind can remove its listener; the next three fields do the same
   * for opendoor_iv, share_ll and loaddata_ll.
   */
  private View view2131296384;

  private View view2131296703;

  private View view2131296873;

  private View view2131296634;

  @UiThread
  public OpenDoorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.communitynameTv = Utils.findRequiredViewAsType(source, R.id.communityname_tv, "field 'communitynameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.contnetRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'contnetRl'", RelativeLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    View view;
    // findRequiredView gets the view untyped so the listener can be attached; castView then checks
    // the type and assigns the field.
    view = Utils.findRequiredView(source, R.id.change_tv, "field 'changeTv' and method 'change'");
    target.changeTv = Utils.castView(view, R.id.change_tv, "field 'changeTv'", TextView.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.opendoor_iv, "field 'openDoorIv' and method 'opendoor'");
    target.openDoorIv = Utils.castView(view, R.id.opendoor_iv, "field 'openDoorIv'", ImageView.class);
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opendoor();
      }
    });
    target.sharePanel = Utils.findRequiredViewAsType(source, R.id.share_panel, "field 'sharePanel'", LinearLayout.class);
    target.shareHiddenPanel = Utils.findRequiredViewAsType(source, R.id.share_hidden_panel, "field 'shareHiddenPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_ll, "field 'shareLL' and method 'share'");
    target.shareLL = Utils.castView(view, R.id.share_ll, "field 'shareLL'", LinearLayout.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.gprsLayout = Utils.findRequiredViewAsType(source, R.id.gprsShareLayout, "field 'gprsLayout'", LinearLayout.class);
    target.bleLayout = Utils.findRequiredViewAsType(source, R.id.bleShareLayout, "field 'bleLayout'", LinearLayout.class);
    target.shareLine = Utils.findRequiredViewAsType(source, R.id.textViewShareLine, "field 'shareLine'", TextView.class);
    // loaddata_ll has no field on the target; the binding keeps its view only so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.loaddata_ll, "method 'loaddata'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loaddata();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.communitynameTv = null;
    target.typeTv = null;
    target.timeTv = null;
    target.contnetRl = null;
    target.main = null;
    target.changeTv = null;
    target.openDoorIv = null;
    target.sharePanel = null;
    target.shareHiddenPanel = null;
    target.shareLL = null;
    target.gprsLayout = null;
    target.bleLayout = null;
    target.shareLine = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous classes.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;

    this.target = null;
  }
}
