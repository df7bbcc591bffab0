/*
 * Connects a FeedbackActivity to its layout. The constructor looks up each required view by id,
 * casts it, stores it in the activity's fields and attaches click listeners that call type1,
 * type2, history, commit and back. Each clickable view is also kept in a private field so unbind
 * can remove its listener later. unbind clears all of these and the target, so it must follow the
 * constructor.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.telvora.working.lock.R;
import com.telvora.working.lock.imagepick.ImageShowPickerView;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View view2131297028;

  private View view2131297029;

  private View view2131296548;

  private View view2131296402;

  private View view2131296321;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.it_picker_view, "field 'pickerView'", ImageShowPickerView.class);
    // One lookup serves both the field and the click handler. castView checks that the found view
    // is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.type1_tv, "field 'type1Tv' and method 'type1'");
    target.type1Tv = Utils.castView(view, R.id.type1_tv, "field 'type1Tv'", TextView.class);
    view2131297028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type1();
      }
    });
    view = Utils.findRequiredView(source, R.id.type2_tv, "field 'type2Tv' and method 'type2'");
    target.type2Tv = Utils.castView(view, R.id.type2_tv, "field 'type2Tv'", TextView.class);
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type2();
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
    target.beforeLL = Utils.findRequiredViewAsType(source, R.id.before_ll, "field 'beforeLL'", LinearLayout.class);
    target.finishLL = Utils.findRequiredViewAsType(source, R.id.finish_ll, "field 'finishLL'", LinearLayout.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    // history, commit and back are bound only for clicks; the activity keeps no field for these
    // views.
    view = Utils.findRequiredView(source, R.id.history_iv, "method 'history'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
    view = Utils.findRequiredView(source, R.id.commite_tv, "method 'commit'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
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
    // A cleared target means unbind already ran, so a second call throws instead of touching null
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickerView = null;
    target.type1Tv = null;
    target.type2Tv = null;
    target.contentEt = null;
    target.numberEt = null;
    target.beforeLL = null;
    target.finishLL = null;
    target.tagFlowLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    // Clearing target last makes any repeat call hit the check above.
    this.target = null;
  }
}
