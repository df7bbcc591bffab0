/*
 * Wires a HomeFragment's views to an inflated root view and clears them again, as a ButterKnife
 * Unbinder. The constructor looks up each required view by resource ID and stores it in a fragment
 * field. For four of those views it also attaches a click listener that calls back into the
 * fragment, and keeps the view in a private field. unbind() reverses both steps and can run only
 * once per instance, on the target the constructor was given.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvora.working.lock.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * Fragment that receives the views. unbind() sets it to null, and that null is how a second
     * unbind() call is detected and rejected.
     */
    protected T target;

    /**
     * Each private View field holds one view that got a listener, so unbind() can detach exactly
     * those listeners without looking the views up again.
     */
    private View view2131296543;

    private View view2131296991;

    private View view2131297060;

    private View view2131296822;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
        target.humidityTv = Utils.findRequiredViewAsType(source, R.id.humidity_tv, "field 'humidityTv'", TextView.class);
        target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.weather_tv, "field 'temperatureTv'", TextView.class);
        target.noticeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_notice, "field 'noticeRecyclerView'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientbanner, "field 'convenientBanner'", ConvenientBanner.class);
        target.adConvenientBanner = Utils.findRequiredViewAsType(source, R.id.ad_convenientbanner, "field 'adConvenientBanner'", ConvenientBanner.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // Find and cast are split so one lookup serves both the field and its click handler. The
        // clicked view is passed to onclick, so the fragment receives the view that fired.
        view = Utils.findRequiredView(source, R.id.group_purchase_ll, "field 'group_purchase_ll' and method 'onclick'");
        target.group_purchase_ll = Utils.castView(view, R.id.group_purchase_ll, "field 'group_purchase_ll'", LinearLayout.class);
        view2131296543 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches the
        // fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // weather() takes no argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.weather_ll, "field 'weatherLl' and method 'weather'");
        target.weatherLl = Utils.castView(view, R.id.weather_ll, "field 'weatherLl'", LinearLayout.class);
        view2131297060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weather();
            }
        });
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivZuoxia = Utils.findRequiredViewAsType(source, R.id.iv_zuoxia, "field 'ivZuoxia'", ImageView.class);
        target.ivYouxia = Utils.findRequiredViewAsType(source, R.id.iv_youxia, "field 'ivYouxia'", ImageView.class);
        // title_rl and sale_ll get handlers but no fragment field. Their only reference is the
        // private field set here, which unbind() needs.
        view = Utils.findRequiredView(source, R.id.title_rl, "method 'test'");
        view2131296991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.test(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sale_ll, "method 'sale'");
        view2131296822 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sale();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is read once into a local, so the null check and the clearing below act on
        // the same object.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields stops the fragment from holding views after its view
        // hierarchy is gone.
        target.imageView = null;
        target.textView = null;
        target.humidityTv = null;
        target.temperatureTv = null;
        target.noticeRecyclerView = null;
        target.recyclerView = null;
        target.convenientBanner = null;
        target.adConvenientBanner = null;
        target.titleTv = null;
        target.group_purchase_ll = null;
        target.weatherLl = null;
        target.ivTop = null;
        target.ivZuoxia = null;
        target.ivYouxia = null;

        // Each listener is removed before its reference is dropped, so these views can no longer
        // call into the fragment.
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
        view2131297060.setOnClickListener(null);
        view2131297060 = null;
        view2131296991.setOnClickListener(null);
        view2131296991 = null;
        view2131296822.setOnClickListener(null);
        view2131296822 = null;

        // Marks the binding as cleared. A later unbind() throws IllegalStateException.
        this.target = null;
    }
}
