/*
 * Binds the views of a WeatherActivity layout to the activity's fields and routes clicks on
 * back_rl to target.back(); unbind() undoes all of it. The constructor looks up each view by id
 * under the given source view, and Butter Knife's findRequired helpers throw when a view is
 * missing or of the wrong type. unbind() clears the same fields, detaches the listener and nulls
 * target, so it works once per binding.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class WeatherActivity_ViewBinding<T extends WeatherActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back_rl view so unbind() can remove its click listener; it is set in the constructor
   * and cleared in unbind().
   */
  private View view2131296321;

  @UiThread
  public WeatherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'imageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    target.weatherAirTv = Utils.findRequiredViewAsType(source, R.id.weather_air_tv, "field 'weatherAirTv'", TextView.class);
    target.weatherTemperatureTv = Utils.findRequiredViewAsType(source, R.id.weather_temperature_tv, "field 'weatherTemperatureTv'", TextView.class);
    target.weatherTypeTv = Utils.findRequiredViewAsType(source, R.id.weather_type_tv, "field 'weatherTypeTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    view2131296321 = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    // Butter Knife's debouncing listener ignores clicks that arrive while an earlier click is
    // still being handled, so a rapid double tap calls back() once.
    view2131296321.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind() already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imageView = null;
    target.recyclerView = null;
    target.temperatureTv = null;
    target.weatherAirTv = null;
    target.weatherTemperatureTv = null;
    target.weatherTypeTv = null;
    target.cityTv = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // references the activity.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
