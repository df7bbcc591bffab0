/*
 * Shows a weather screen: onCreate posts the user's token, the plot id stored for the saved phone
 * number and a fixed city name, and the reply is parsed with fastjson into a WeatherBean. initData
 * then fills the forecast grid and the header texts from the first result and picks a background
 * image from today's weather text. Any exception in parsing or filling is caught and printed, so a
 * bad reply leaves the screen unfilled. A network error toasts the response message.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.WeatherAdapter;
import com.telvora.working.lock.model.WeatherBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

/**
 * 天气页面
 */

public class WeatherActivity extends BaseActivity {

    @BindView(R.id.background_iv)
    ImageView imageView;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.temperature_tv)
    TextView temperatureTv;
    @BindView(R.id.weather_type_tv)
    TextView weatherTypeTv;
    @BindView(R.id.weather_temperature_tv)
    TextView weatherTemperatureTv;
    @BindView(R.id.weather_air_tv)
    TextView weatherAirTv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    WeatherAdapter adapter;

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);

        getWeather();
    }

    private void getWeather(){
        OkGo.<String>post("https://server.example/api/api/info")
                .tag(this)
                .params("token", ShareprefaceUtils.readToken(mContext))
                .params("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .params("name", "沈阳市")
                .execute(new StringCallback(){

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            WeatherBean weatherBean = JSON.parseObject(response.body(), WeatherBean.class);

                            initData(weatherBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initData(WeatherBean bean){
        adapter = new WeatherAdapter();
        // The grid gets one column per forecast entry, so four days give a single row of four
        // cells.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, bean.getData().getResults().get(0).getWeather_data().size()));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(bean.getData().getResults().get(0).getWeather_data());

        // Entry 0 of weather_data feeds the header texts; an empty list throws here and is caught
        // in onSuccess.
        temperatureTv.setText(bean.getData().getResults().get(0).getWeather_data().get(0).getWd());
        cityTv.setText(bean.getData().getResults().get(0).getCurrentCity());
        weatherTypeTv.setText(bean.getData().getResults().get(0).getWeather_data().get(0).getWeather());
        weatherTemperatureTv.setText(bean.getData().getResults().get(0).getWeather_data().get(0).getTemperature());
        weatherAirTv.setText(bean.getData().getResults().get(0).getPm25());

        String weatherType = bean.getData().getResults().get(0).getWeather_data().get(0).getWeather();

        // Tests run in order and the first match wins: "晴" must match exactly, the others match
        // substrings, so "雨夹雪" contains 雨 and gets the rain image, not snow. Text matching none of
        // them gets the default image.
        if ("晴".equals(weatherType))
            imageView.setImageResource(R.mipmap.weather_sandstorm);
        else if (weatherType.contains("云"))
            imageView.setImageResource(R.mipmap.weather_cloudy);
        else if (weatherType.contains("风"))
            imageView.setImageResource(R.mipmap.weather_haze);
        else if (weatherType.contains("雨"))
            imageView.setImageResource(R.mipmap.weather_rain);
        else if (weatherType.contains("雪"))
            imageView.setImageResource(R.mipmap.weather_snow);
        else
            imageView.setImageResource(R.mipmap.weather_sunny);
    }

    @OnClick(R.id.back_rl)
    public void back()
    {
        finish();
    }
}
