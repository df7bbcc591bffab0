/*
 * Fills each forecast row from one weather data item: the weather, temperature and wind as text,
 * and the day icon loaded by Glide.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.WeatherBean;

/**
 * One cell per forecast day.
 */
public class WeatherAdapter extends BaseQuickAdapter<WeatherBean.DataBean.ResultsBean.WeatherDataBean, BaseViewHolder> {
    public WeatherAdapter() {
        super(R.layout.item_weather);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherBean.DataBean.ResultsBean.WeatherDataBean item) {
        helper.setText(R.id.weather_tv, item.getWeather());
        helper.setText(R.id.temperature_tv, item.getTemperature());
        helper.setText(R.id.wind_tv, item.getWind());
        // getDayPictureUrl is loaded as given, with no host prefix, so it must already be a full
        // URL; load_fail is shown while loading and on error.
        GlideApp.with(mContext).load(item.getDayPictureUrl())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
