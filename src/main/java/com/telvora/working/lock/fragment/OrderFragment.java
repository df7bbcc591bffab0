/*
 * One tab of the order list: each instance carries a status filter in its arguments and pages
 * through the server's orders for that status. Pull-to-refresh resets the page counter and the
 * mirror list, and load-more advances the counter. http() fetches one page, replaces or appends
 * the adapter data depending on whether the counter is zero, and stops both refresh indicators
 * afterwards.
 */
package com.telvora.working.lock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.OrderDetailsActivity;
import com.telvora.working.lock.adapter.OrderAdapter;
import com.telvora.working.lock.model.OrderBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment {
    Context mContext;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    OrderAdapter adapter;
    String status;//"":全部 1:待付款 2:待处理 3:已完成
    /**
     * Page counter sent as offset; 0 means the first page, and it rises by one for each load-more.
     */
    int offset = 0;
    /**
     * Mirror of the rows shown by the adapter, used to look up the order id on a click; it is
     * cleared wherever offset is reset to 0.
     */
    List<OrderBean.DataBean> list = new ArrayList<>();

    /**
     * Status goes into the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static OrderFragment newInstance(String status) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        status = getArguments().getString("status");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        adapter = new OrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                // Position indexes list, which http() fills in the same order as the adapter's
                // data.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after the first page, one load-more sends offset=1 and a second sends
                // offset=2, each with pagesize=10.
                offset++;
                http();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 0;
                list.clear();
                http();
            }
        });
        // A fresh view always starts from the first page with an empty mirror, even if the
        // fragment object is reused.
        offset = 0;
        list.clear();
        http();
        return view;
    }

    private void http() {
        OkGo.<String>get("https://lock.example/api/personal/order_list?token=" + ShareprefaceUtils.readToken(mContext)
                + "&status=" + status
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
                                OrderBean bean = JSON.parseObject(response.body(), OrderBean.class);
                                // Offset 0 replaces the adapter's rows and any other value appends
                                // the new page; list.addAll keeps the mirror in step either way.
                                if (offset == 0)
                                    adapter.setNewData(bean.getData());
                                else
                                    adapter.addData(bean.getData());
                                list.addAll(bean.getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, a false succ and a parse error alike, so the
                        // indicators never stay spinning; the error path below does the same.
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
}
