/*
 * Lists the user's service history in a pull-to-refresh list, asking for ten entries per request.
 * One method, serviceHistoryHttp, serves the first load, refresh and load-more. The shared offset
 * field decides whether each answer replaces the adapter's data or is appended to it. Refresh
 * resets offset to 0 and load-more raises it by one, each before calling the method again.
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
import com.telvora.working.lock.adapter.ServiceHistoryAdapter;
import com.telvora.working.lock.model.ServiceHistoryBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHistoryActivity extends BaseActivity {


    Context mContext=this;
    /**
     * Sent as the offset query value with pagesize=10, and raised by one per load-more; e.g. three
     * load-mores after a refresh send 3.
     */
    int offset=0;//从0开始，十条十条加载
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    ServiceHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        ButterKnife.bind(this);

        serviceHistoryHttp();

        initView();

    }

    private void initView() {
        adapter=new ServiceHistoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The new offset is read when the URL is built and read again in the callback to
                // choose appending over replacing.
                offset++;
                serviceHistoryHttp();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset=0;
                serviceHistoryHttp();
            }
        });
    }

    /**
     * 返回
     */
    @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }

    /**
     * Checks succ with a JSONObject first, and maps the body into ServiceHistoryBean only when
     * succ is true.
     */
    private void serviceHistoryHttp(){
        OkGo.<String>get("https://app.example/api/api/history_service?token="+ShareprefaceUtils.readToken(mContext)+"&offset="+offset+"&pagesize=10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            JSONObject object=new JSONObject(response.body());
                            boolean is_succ=object.getBoolean("succ");
                            String msg=object.getString("msg");
                            if (is_succ){
                                ServiceHistoryBean bean=JSON.parseObject(response.body(),ServiceHistoryBean.class);
                                // Offset 0 replaces the list, so a refresh drops older pages; any
                                // other value appends the new page after the current rows.
                                if (offset==0){
                                    adapter.setNewData(bean.getData());
                                }else{
                                    adapter.addData(bean.getData());
                                }
                            }else {
                               // When succ is false the server's msg is shown and the list stays
                               // as it was.
                               showToast(msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Both finish calls run on every success path, including a parse error,
                        // because the callback does not track whether refresh or load-more started
                        // the request.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishRefresh();
                        // On a failed request the spinners are stopped first, then the response
                        // message is shown.
                        showToast(response.message());
                    }
                });
    }
}
