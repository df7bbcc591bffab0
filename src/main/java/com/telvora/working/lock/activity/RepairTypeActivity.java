/*
 * Loads the list of repair types from the server and lets the user pick one to hand back to the
 * screen that started it. onCreate wires the RecyclerView and adapter, then calls http(). The
 * success callback of http() fills both the adapter and the list field. The item click handler
 * reads the picked entry from that same list by position, so the two must hold the same items in
 * the same order.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.telvora.working.lock.adapter.RepairTypeAdapter;
import com.telvora.working.lock.model.RepairTypeBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择报修类型
 */
public class RepairTypeActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    RepairTypeAdapter adapter;
    /**
     * Mirror of the adapter's data, which the click handler uses to look up the tapped entry by
     * position; it is only filled once the request succeeds.
     */
    List<RepairTypeBean.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_type);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RepairTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent();
                // The picked entry goes back as a Serializable extra under "data" with result code
                // 107, and finish() then returns control to the starting screen.
                intent.putExtra("data", (Serializable) list.get(position));
                setResult(107, intent);
                finish();
            }
        });
        http();
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    private void http() {
        // The dialog is closed on every path. On success it is closed after the try/catch, so a
        // reply without a "succ" key, which makes getBoolean throw, still closes it; onError
        // closes it too.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://service.example/api/api/maintenance_type_back?token=" + ShareprefaceUtils.readToken(this))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("succ")) {
                                RepairTypeBean bean = JSON.parseObject(response.body(), RepairTypeBean.class);
                                adapter.setNewData(bean.getData());
                                list.addAll(bean.getData());
                            } else {
                                // When "succ" is false the server's "msg" text is shown and the
                                // list stays empty.
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(RepairTypeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
