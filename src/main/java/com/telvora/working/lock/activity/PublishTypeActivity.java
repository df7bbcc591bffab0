/*
 * Fetches the list of publishing categories and opens the listing form for the one the user taps.
 * onCreate binds the views and starts filterHttp. When the reply reports succ, the same body is
 * parsed into PublishTypeBean and shown through a PublishTypeAdapter. Tapping an item starts
 * PublishListActivity with that item's id as the sx extra, and that activity sends it back with
 * its submit request.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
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
import com.telvora.working.lock.adapter.PublishTypeAdapter;
import com.telvora.working.lock.model.PublishTypeBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishTypeActivity extends BaseActivity {

    Context mContext = this;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Rebuilt on each item click; the field only keeps the last one.
     */
    Intent intent;
    PublishTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_type);
        ButterKnife.bind(this);
        filterHttp();
    }

    //筛选列表
    private void filterHttp() {
        // The stored token is sent in the query string, and tag(this) groups the request under
        // this activity.
        OkGo.<String>get("https://server.example/api/house/shaixuan?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                // The body is parsed twice, once as JSONObject for succ and msg
                                // and once by fastjson into the typed bean.
                                final PublishTypeBean bean = JSON.parseObject(response.body(), PublishTypeBean.class);
                                adapter = new PublishTypeAdapter();
                                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                recyclerView.setAdapter(adapter);
                                adapter.setNewData(bean.getData());
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        intent = new Intent();
                                        intent.setClass(mContext, PublishListActivity.class);
                                        // bean is final so this listener can read the item id at
                                        // the tapped position from the same list given to the
                                        // adapter.
                                        intent.putExtra("sx", bean.getData().get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                            // msg is shown whether or not succ is true, but a body that fails to
                            // parse shows nothing.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network failure the response's own message is shown rather than a
                        // fixed text.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //退出
    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
