/*
 * Two-step picker: the first list shows cities, and tapping one loads that city's communities into
 * the second list. Tapping a community returns it, with the chosen city id, to the caller. Both
 * loads go through http(), whose path argument selects the endpoint. In the success callback the
 * same argument selects which of the two lists and adapters is replaced. The city list is
 * requested as soon as the screen opens.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.CityAdapter;
import com.telvora.working.lock.adapter.CommunityAdapter;
import com.telvora.working.lock.model.CityBean;
import com.telvora.working.lock.model.CommunityBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区：先选城市，再选该城市的小区
 */
public class SelectCommunityActivity extends BaseActivity {
    /**
     * Holds -1 until a city is tapped. Communities can only be listed after such a tap, so the id
     * returned with a community is always a tapped city's id.
     */
    int cityId = -1;
    CityAdapter cityAdapter;
    CommunityAdapter communityAdapter;
    /**
     * Each successful load replaces these lists wholesale and hands them to their adapter, so a
     * row position indexes the same item in the list and in the adapter.
     */
    List<CityBean.DataBean> cityList = new ArrayList<>();
    List<CommunityBean.DataBean> communityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView cityRecyclerView = findViewById(R.id.recyclerview1);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityAdapter();
        cityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                cityId = cityList.get(position).getId();
                // Tapping another city reloads the second list for that city.
                http("plot_back", "&city_id=" + cityId);
            }
        });

        RecyclerView communityRecyclerView = findViewById(R.id.recyclerview2);
        communityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        communityAdapter = new CommunityAdapter();
        communityRecyclerView.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) communityList.get(position));
                // Result code 103 carries the community under "data" and the city id under
                // "cityId".
                intent.putExtra("cityId", cityId);
                setResult(103, intent);
                finish();
            }
        });
        http("city_back", "");
    }

    /*
    城市列表（city_back）或小区列表（plot_back）
     */
    private void http(final String path, String query) {
        // The query is appended right after the token, so it must start with "&" or be empty:
        // plot_back for city 5 requests plot_back?token=<token>&city_id=5.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://lock-service.example/api/api/" + path + "?token=" + ShareprefaceUtils.readToken(this) + query)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("succ")) {
                                // Any path other than city_back is parsed as a community list.
                                if ("city_back".equals(path)) {
                                    cityList = JSON.parseObject(response.body(), CityBean.class).getData();
                                    cityAdapter.setNewData(cityList);
                                } else {
                                    communityList = JSON.parseObject(response.body(), CommunityBean.class).getData();
                                    communityAdapter.setNewData(communityList);
                                }
                            } else {
                                // When "succ" is false the server message is shown and the list
                                // currently displayed is left unchanged.
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closed after the try/catch, so a reply that fails to parse still removes
                        // the loading dialog.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(SelectCommunityActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
