/*
 * Wires HopeTimeActivity to its layout. The constructor looks up each view by id, assigns the
 * activity's annotated fields and attaches click listeners that call the activity's handler
 * methods; unbind undoes all of this. Each view that gets a listener is also kept in a private
 * field here, so unbind can detach listeners even from submit_tv and back_rl, which have no field
 * in the activity. The constructor must run after the layout is set, and unbind may run only once,
 * since a second call throws.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

/**
 * T is bounded by HopeTimeActivity, so the binding can also serve a subclass while still reaching
 * the fields and handlers declared in HopeTimeActivity.
 */
public class HopeTimeActivity_ViewBinding<T extends HopeTimeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect that it has
   * already run.
   */
  protected T target;

  /**
   * Views that hold a listener, kept only so that unbind can remove it. By then the target's field
   * is already null, and submit_tv and back_rl have no target field at all.
   */
  private View tipIvClickable;
  private View todayIvClickable;
  private View tomorrowIvClickable;
  private View today1TvClickable;
  private View today2TvClickable;
  private View today3TvClickable;
  private View today4TvClickable;
  private View today5TvClickable;
  private View tomorrow1TvClickable;
  private View tomorrow2TvClickable;
  private View tomorrow3TvClickable;
  private View tomorrow4TvClickable;
  private View tomorrow5TvClickable;
  private View submitTvClickable;
  private View backRlClickable;

  @UiThread
  public HopeTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tip_iv, "field 'tipIv' and method 'tipOnClick'");
    target.tipIv = Utils.castView(view, R.id.tip_iv, "field 'tipIv'", ImageView.class);
    tipIvClickable = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled on the main thread, so a handler does not run twice for the same burst
    // of input.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.today_iv, "field 'todayIv' and method 'todayOnClick'");
    target.todayIv = Utils.castView(view, R.id.today_iv, "field 'todayIv'", ImageView.class);
    todayIvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_iv, "field 'tomorrowIv' and method 'tomorrowOnClick'");
    target.tomorrowIv = Utils.castView(view, R.id.tomorrow_iv, "field 'tomorrowIv'", ImageView.class);
    tomorrowIvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tomorrowOnClick();
      }
    });
    // The two rows get no listener; the day handlers only show or hide them.
    target.todayLL = Utils.findRequiredViewAsType(source, R.id.today_ll, "field 'todayLL'", LinearLayout.class);
    target.tomorrowLL = Utils.findRequiredViewAsType(source, R.id.tomorrow_ll, "field 'tomorrowLL'", LinearLayout.class);
    // All ten slot views share timeOnClick and pass the clicked view v along, because the activity
    // chooses the slot from v.getId().
    view = Utils.findRequiredView(source, R.id.today_tv1, "field 'today1Tv' and method 'timeOnClick'");
    target.today1Tv = Utils.castView(view, R.id.today_tv1, "field 'today1Tv'", TextView.class);
    today1TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_tv2, "field 'today2Tv' and method 'timeOnClick'");
    target.today2Tv = Utils.castView(view, R.id.today_tv2, "field 'today2Tv'", TextView.class);
    today2TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_tv3, "field 'today3Tv' and method 'timeOnClick'");
    target.today3Tv = Utils.castView(view, R.id.today_tv3, "field 'today3Tv'", TextView.class);
    today3TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_tv4, "field 'today4Tv' and method 'timeOnClick'");
    target.today4Tv = Utils.castView(view, R.id.today_tv4, "field 'today4Tv'", TextView.class);
    today4TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_tv5, "field 'today5Tv' and method 'timeOnClick'");
    target.today5Tv = Utils.castView(view, R.id.today_tv5, "field 'today5Tv'", TextView.class);
    today5TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_tv1, "field 'tomorrow1Tv' and method 'timeOnClick'");
    target.tomorrow1Tv = Utils.castView(view, R.id.tomorrow_tv1, "field 'tomorrow1Tv'", TextView.class);
    tomorrow1TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_tv2, "field 'tomorrow2Tv' and method 'timeOnClick'");
    target.tomorrow2Tv = Utils.castView(view, R.id.tomorrow_tv2, "field 'tomorrow2Tv'", TextView.class);
    tomorrow2TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_tv3, "field 'tomorrow3Tv' and method 'timeOnClick'");
    target.tomorrow3Tv = Utils.castView(view, R.id.tomorrow_tv3, "field 'tomorrow3Tv'", TextView.class);
    tomorrow3TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_tv4, "field 'tomorrow4Tv' and method 'timeOnClick'");
    target.tomorrow4Tv = Utils.castView(view, R.id.tomorrow_tv4, "field 'tomorrow4Tv'", TextView.class);
    tomorrow4TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow_tv5, "field 'tomorrow5Tv' and method 'timeOnClick'");
    target.tomorrow5Tv = Utils.castView(view, R.id.tomorrow_tv5, "field 'tomorrow5Tv'", TextView.class);
    tomorrow5TvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick(v);
      }
    });
    // submit_tv and back_rl are bound only for their click method, so nothing is assigned on
    // target; the Clickable field is the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    submitTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    backRlClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: this.target is set to null at the end, so a repeat call
    // fails here instead of calling setOnClickListener on Clickable fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on, the activity's view fields are null, so activity code that runs after unbind
    // must not touch them.
    target.tipIv = null;
    target.todayIv = null;
    target.tomorrowIv = null;
    target.todayLL = null;
    target.tomorrowLL = null;
    target.today1Tv = null;
    target.today2Tv = null;
    target.today3Tv = null;
    target.today4Tv = null;
    target.today5Tv = null;
    target.tomorrow1Tv = null;
    target.tomorrow2Tv = null;
    target.tomorrow3Tv = null;
    target.tomorrow4Tv = null;
    target.tomorrow5Tv = null;

    // Each listener is an inner class that holds target, so removing it cuts the link from the
    // views back to the activity.
    tipIvClickable.setOnClickListener(null);
    tipIvClickable = null;
    todayIvClickable.setOnClickListener(null);
    todayIvClickable = null;
    tomorrowIvClickable.setOnClickListener(null);
    tomorrowIvClickable = null;
    today1TvClickable.setOnClickListener(null);
    today1TvClickable = null;
    today2TvClickable.setOnClickListener(null);
    today2TvClickable = null;
    today3TvClickable.setOnClickListener(null);
    today3TvClickable = null;
    today4TvClickable.setOnClickListener(null);
    today4TvClickable = null;
    today5TvClickable.setOnClickListener(null);
    today5TvClickable = null;
    tomorrow1TvClickable.setOnClickListener(null);
    tomorrow1TvClickable = null;
    tomorrow2TvClickable.setOnClickListener(null);
    tomorrow2TvClickable = null;
    tomorrow3TvClickable.setOnClickListener(null);
    tomorrow3TvClickable = null;
    tomorrow4TvClickable.setOnClickListener(null);
    tomorrow4TvClickable = null;
    tomorrow5TvClickable.setOnClickListener(null);
    tomorrow5TvClickable = null;
    submitTvClickable.setOnClickListener(null);
    submitTvClickable = null;
    backRlClickable.setOnClickListener(null);
    backRlClickable = null;

    // Cleared last because it is the marker that the check at the top of unbind reads.
    this.target = null;
  }
}
