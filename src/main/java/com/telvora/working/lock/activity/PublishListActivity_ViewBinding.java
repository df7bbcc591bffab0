/*
 * Connects PublishListActivity's views to its fields and click methods, and later detaches them.
 * The constructor looks up each view in source by id and casts it to the field's type. Five views
 * also get a click listener that calls girl, boy, style, back or submit on the target, and each of
 * those views is kept so its listener can be removed. unbind nulls every field it set, removes the
 * listeners and clears target, so it can run only once per binding.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;
import com.telvora.working.lock.imagepick.ImageShowPickerView;

public class PublishListActivity_ViewBinding<T extends PublishListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the girl_tv view so unbind can remove the listener set on it; the four fields below do
   * the same for boy_tv, style_tv, back_rl and submit_tv.
   */
  private View view2131296525;

  private View view2131296355;

  private View view2131296914;

  private View view2131296321;

  private View view2131296917;

  @UiThread
  public PublishListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from source, and the quoted text names the
    // field in that failure.
    target.priceLabelTv = Utils.findRequiredViewAsType(source, R.id.price_label_tv, "field 'priceLabelTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", EditText.class);
    target.sizeEt = Utils.findRequiredViewAsType(source, R.id.size_et, "field 'sizeEt'", EditText.class);
    target.floorEt = Utils.findRequiredViewAsType(source, R.id.floor_et, "field 'floorEt'", EditText.class);
    target.directionEt = Utils.findRequiredViewAsType(source, R.id.direction_et, "field 'directionEt'", EditText.class);
    target.tsEt = Utils.findRequiredViewAsType(source, R.id.ts_et, "field 'tsEt'", EditText.class);
    // One lookup serves both the girlTv field and the girl click, so the view is found first and
    // then cast.
    view = Utils.findRequiredView(source, R.id.girl_tv, "field 'girlTv' and method 'girl'");
    target.girlTv = Utils.castView(view, R.id.girl_tv, "field 'girlTv'", TextView.class);
    view2131296525 = view;
    // The debouncing listener filters rapid repeated clicks before girl runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.girl();
      }
    });
    view = Utils.findRequiredView(source, R.id.boy_tv, "field 'boyTv' and method 'boy'");
    target.boyTv = Utils.castView(view, R.id.boy_tv, "field 'boyTv'", TextView.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boy();
      }
    });
    view = Utils.findRequiredView(source, R.id.style_tv, "field 'styleTv' and method 'style'");
    target.styleTv = Utils.castView(view, R.id.style_tv, "field 'styleTv'", TextView.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.style();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.it_picker_view, "field 'pickerView'", ImageShowPickerView.class);
    // back_rl is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.priceLabelTv = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.contentEt = null;
    target.titleEt = null;
    target.priceEt = null;
    target.sizeEt = null;
    target.floorEt = null;
    target.directionEt = null;
    target.tsEt = null;
    target.girlTv = null;
    target.boyTv = null;
    target.styleTv = null;
    target.tabLayout = null;
    target.pickerView = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the activity.
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;

    this.target = null;
  }
}
