/*
 * Lists neighbor entries of one type for the current plot, and lets the user open an entry or
 * start a new post. onCreate only stores the type id and name extras. The list is requested in
 * onResume, so it is fetched on first show and again each time the user comes back, such as after
 * publishing. A successful reply is parsed into a NeighborListBean, and initData rebuilds the
 * title, layout manager, adapter and item click handler from it. Item clicks open
 * ServiceFirstInfoActivity with the entry's id and uid; the publish button opens PublishActivity
 * with the same type id and name.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.ServiceFirstAdapter;
import com.telvora.working.lock.model.NeighborListBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFirstActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView textView;
    /**
     * Type id from the launching intent; it stays -1 when the extra is missing and is sent as the
     * type query parameter.
     */
    int id = -1;
    String name = "";
    Context mContext = this;
    /**
     * Shared by publish and the item click handler, and each replaces it with a new Intent before
     * use.
     */
    Intent intent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    ServiceFirstAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_first);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate refreshes the list every time the activity returns
        // to the foreground.
        listHttp();
    }

    /**
     * Runs once per successful load, so each refresh creates a new layout manager and adapter
     * instead of updating the old ones.
     */
    private void initData(NeighborListBean bean) {
        textView.setText(name);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ServiceFirstAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(bean.getData());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent();
                intent.setClass(mContext, ServiceFirstInfoActivity.class);
                intent.putExtra("name", name);
                // position indexes bean.getData(), the same list given to setNewData, and bean is
                // the load that built this adapter, so the clicked row and the entry looked up
                // here match.
                intent.putExtra("id", bean.getData().get(position).getId());
                intent.putExtra("toUid", bean.getData().get(position).getUid());
                startActivity(intent);
            }
        });
    }

    private void listHttp() {
        // plot_id is whatever ShareprefaceUtils.readDCD returns for the stored phone, and type is
        // the id extra, so a missing extra sends type=-1.
        OkGo.<String>get("https://api.example/api/neighbor/data_list?token=" + ShareprefaceUtils.readToken(mContext) + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) + "&type=" + id)//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            NeighborListBean bean;
                            JSONObject object = new JSONObject(response.body());
                            // getString throws JSONException when msg is absent, which skips both
                            // initData and the toast.
                            boolean succ = object.getBoolean("succ");
                            String msg = object.getString("msg");
                            if (succ) {
                                bean = JSON.parseObject(response.body(), NeighborListBean.class);
                                initData(bean);
                            }
                            // The server's msg is shown whether or not succ is true.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list keeps whatever the previous load showed, because no
                        // view is touched here.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.publish_iv)
    public void publish() {
        intent = new Intent();
        intent.setClass(mContext, PublishActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
