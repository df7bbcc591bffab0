/*
 * Shows the user's property fee payment history, where each record can be expanded or collapsed.
 * The isShow list holds one flag per record in the same order as the adapter's data; the adapter
 * receives this list once in onCreate, and a tap callback flips the flag at the tapped position
 * and redraws only that row. Loading a new history rebuilds the flags, all collapsed, before the
 * rows are set.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.PayHistoryAdapter;
import com.telvora.working.lock.callback.ChangeShowCallback;
import com.telvora.working.lock.model.PayHistoryListBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPayHistoryActivity extends BaseActivity {

    Context mContext = this;
    PayHistoryAdapter adapter;
    //每条记录是否展开
    List<Boolean> isShow = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_history);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PayHistoryAdapter();
        adapter.setIsShow(isShow);
        adapter.setChangeShowCallback(new ChangeShowCallback() {
            @Override
            public void change(int position) {
                // Flips one flag, for example position 2 from false to true, then
                // notifyItemChanged rebinds just that row instead of the whole list.
                isShow.set(position, !isShow.get(position));
                adapter.notifyItemChanged(position);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        http();
    }

    //缴费记录
    private void http() {
        OkGo.<String>get("https://api.lock.example" + "/api/fee/pay_history?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                PayHistoryListBean bean = JSON.parseObject(response.body(), PayHistoryListBean.class);
                                // The flags are rebuilt in place, in the same list object given to
                                // setIsShow, one false per record, before setNewData; with three
                                // records it holds [false, false, false].
                                isShow.clear();
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    isShow.add(false);
                                }
                                adapter.setNewData(bean.getData());
                            } else {
                                // On a false succ the old rows and flags stay.
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }
}
