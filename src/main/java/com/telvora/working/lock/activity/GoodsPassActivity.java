/*
 * Shows a paged list of records with pull-to-refresh and load-more. offset holds the page index:
 * refresh resets it to 0 and clears list, load-more adds one, and each request asks for 10 items.
 * The response replaces the adapter's data on page 0 and appends to it on later pages. Both
 * indicators are stopped whenever any response arrives. Managers and other users query different
 * endpoints.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.GoodsPassAdapter;
import com.telvora.working.lock.model.GoodsPassBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPassActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    Context mContext = this;
    GoodsPassAdapter adapter;
    /**
     * Page index sent with each request; for example, after two load-mores it is 2.
     */
    int offset = 0;
    /**
     * Copy of every item received since the last refresh, kept apart from the adapter's own data.
     */
    List<GoodsPassBean.DataBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pass);
        ButterKnife.bind(this);
        initView();
        http();
    }

    private void initView() {
        adapter = new GoodsPassAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Leaves a 40-pixel gap between rows in the mine_bg color.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(40)
                .color(ContextCompat.getColor(this, R.color.mine_bg))
                .build());
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                offset++;
                http();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 0;
                // Cleared before the request so the reloaded first page is not added on top of old
                // items.
                list.clear();
                http();
            }
        });
    }

    private void http() {
        // readIsManager picks the endpoint. Managers get release_gl_list plus a plot_id that
        // readDCD looks up with the stored phone number, and others get release_list. Both
        // requests pass the token, offset and a pagesize of 10.
        OkGo.<String>get(
                ShareprefaceUtils.readIsManager(mContext) ?
                        "https://api.example/api/api/release_gl_list" + "?token=" + ShareprefaceUtils.readToken(mContext)
                        + "&offset=" + offset
                        + "&pagesize=" + 10
                        + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) :

                        "https://api.example/api/api/release_list" + "?token=" + ShareprefaceUtils.readToken(mContext)
                                + "&offset=" + offset
                                + "&pagesize=" + 10
        )
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                GoodsPassBean bean = JSON.parseObject(response.body(), GoodsPassBean.class);
                                // Page 0 replaces the adapter contents and later pages append, so
                                // a refresh never shows stale rows.
                                if (offset == 0)
                                    adapter.setNewData(bean.getData());
                                else
                                    adapter.addData(bean.getData());
                                list.addAll(bean.getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both indicators are stopped after every response, since a request may
                        // come from either gesture. A false succ or bad JSON leaves the list
                        // unchanged.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
