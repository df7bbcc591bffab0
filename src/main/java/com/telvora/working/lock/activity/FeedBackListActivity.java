/*
 * Lists the user's feedback records in pages of ten inside a pull-to-refresh layout. Pulling down
 * resets the page counter to zero and load-more raises it by one; both then call http, which
 * requests that page with the stored token and either replaces the list (page zero) or appends to
 * it. Every reply, good or failed, ends both the refresh and the load-more indicator.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import com.telvora.working.lock.adapter.FeedBackListAdapter;
import com.telvora.working.lock.model.FeedBackListBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackListActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    Context mContext = this;
    FeedBackListAdapter adapter;
    /**
     * Page counter sent as offset: zero for the first page and one more for each load-more, so the
     * third page is requested with offset=2 and pagesize=10.
     */
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        ButterKnife.bind(this);
        initView();
        // The first page loads at once with offset zero, without a pull.
        http();
    }

    private void initView() {
        adapter = new FeedBackListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Puts a 40-pixel gap in the mine_bg colour between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(40)
                .color(ContextCompat.getColor(this, R.color.mine_bg))
                .build());
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The reply reads offset when it arrives to choose between replacing and
                // appending, so the value must stay put until then.
                offset++;
                http();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 0;
                http();
            }
        });
    }

    //反馈记录
    private void http() {
        OkGo.<String>get("https://kd.example/api/api/complaint_list?token=" + ShareprefaceUtils.readToken(mContext)
                + "&offset=" + offset
                + "&pagesize=" + 10)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                FeedBackListBean bean = JSON.parseObject(response.body(), FeedBackListBean.class);
                                // Offset zero replaces the list, as after a refresh; any later
                                // page is added at the end.
                                if (offset == 0)
                                    adapter.setNewData(bean.getData());
                                else
                                    adapter.addData(bean.getData());
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both indicators are ended because one callback serves refresh and
                        // load-more alike; this also runs when the body fails to parse.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The indicators stop on failure too, otherwise the layout would keep
                        // showing its spinner.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                        showToast(response.message());
                    }
                });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
