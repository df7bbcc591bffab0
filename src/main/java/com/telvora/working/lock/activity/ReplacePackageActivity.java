/*
 * Shows a list fetched ten rows at a time from the parcel_list endpoint in a RecyclerView wrapped
 * in a SmartRefreshLayout. onCreate binds the views, wires the adapter and refresh listener, then
 * loads offset 0. Pull-to-refresh resets offset to 0 and pull-up adds one before calling
 * replacePackHttp again. The shared offset field picks the page to request and, when the response
 * arrives, also decides whether the adapter's data is replaced or appended.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.ReplacePackageAdapter;
import com.telvora.working.lock.model.ReplacePackBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplacePackageActivity extends BaseActivity {

    Context mContext=this;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    ReplacePackageAdapter adapter;
    /**
     * Goes up by one per load-more and back to 0 on refresh. The callback reads it again on
     * arrival, not a copy taken at request time.
     */
    int offset=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_package);
        ButterKnife.bind(this);

        initView();
        replacePackHttp();
    }

    private void initView() {
        adapter=new ReplacePackageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so the URL carries the new value; onError undoes
                // this step.
                offset=offset+1;
                replacePackHttp();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset=0;
                replacePackHttp();
            }
        });
    }


    private void replacePackHttp(){
        // Token and offset are re-read on every call, so a refresh after the stored token changes
        // uses the new one.
        OkGo.<String>get("https://lock-api.example/api/kd/parcel_list?token="+ShareprefaceUtils.readToken(mContext)+"&offset="+offset+"&pagesize=10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            boolean succ=jsonObject.getBoolean("succ");
                            String msg=jsonObject.getString("msg");
                            if (succ){
                                ReplacePackBean replacePackBean= JSON.parseObject(response.body(),ReplacePackBean.class);
                                // Offset 0 means a first load or refresh, so the list is replaced;
                                // any later page is appended after the rows already shown.
                                if (offset==0){
                                    adapter.setNewData(replacePackBean.getData());
                                }else {
                                    adapter.addData(replacePackBean.getData());
                                }
                            }else {
                                // When succ is false the server's msg is shown and the current
                                // rows stay as they are.
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both indicators are finished because the callback does not know which
                        // gesture started the request. This also runs after a JSONException, so a
                        // malformed body still stops the spinner.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls back the increment from onLoadmore so the next pull-up asks for
                        // the same page again. For example, offset 1 becomes 2, the request fails,
                        // offset returns to 1, and the next pull-up requests 2 once more. A failed
                        // refresh leaves it at 0.
                        if (offset>0){
                            offset=offset-1;
                        }
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                        showToast(response.message());
                    }
                });
    }


    @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }
}
