/*
 * Shows a two-pane picker with brands on the left and the phone types of the selected brand on the
 * right, and opens PhoneRepairActivity for a tapped type. Control runs onCreate, then initView,
 * then leftHttp; the brand response calls initData, which marks the first brand as selected,
 * requests its types through rightHttp and installs both click listeners. A brand tap rebuilds the
 * selection flags and calls rightHttp again, and that response replaces phoneTypeBean and the
 * right list. The click listeners index into phoneBrandsBean and phoneTypeBean, so a position
 * refers to the list last given to each adapter.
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
import com.telvora.working.lock.adapter.LeftAdapter;
import com.telvora.working.lock.adapter.RightAdapter;
import com.telvora.working.lock.model.PhoneBrandsBean;
import com.telvora.working.lock.model.PhoneTypeBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneClassifyActivity extends BaseActivity {

    @BindView(R.id.left_recyclerview)
    RecyclerView leftRecyclerView;

    @BindView(R.id.right_recyclerview)
    RecyclerView rightRecyclerView;

    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Category id from the "id" extra, -1 if absent; it is passed on unchanged as "mid".
     */
    int sid = -1;
    /**
     * Category name from the "name" extra; it is shown as the title and passed on to the repair
     * screen.
     */
    String name = "";

    /**
     * Set only by a successful brand response; initData and the brand click listener both read it.
     */
    PhoneBrandsBean phoneBrandsBean;

    /**
     * Replaced by every successful type response; the type click listener indexes into its data.
     */
    PhoneTypeBean phoneTypeBean;

    LeftAdapter leftAdapter;

    RightAdapter rightAdapter;

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_classify);
        ButterKnife.bind(this);
        // Read before initView, which puts name into the title view.
        name = getIntent().getStringExtra("name");
        sid = getIntent().getIntExtra("id", -1);
        initView();
        leftHttp();
    }

    private void initView() {
        titleTv.setText(name);
        leftAdapter = new LeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rightAdapter = new RightAdapter();
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rightRecyclerView.setAdapter(rightAdapter);
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    /**
     * Called from the brand response callback, so phoneBrandsBean is already set; it runs again if
     * leftHttp succeeds again.
     */
    private void initData() {
        // the first brand starts out selected
        final List<Boolean> isCheck = new ArrayList<>();
        // One flag per brand, true only at index 0; three brands give [true, false, false].
        for (int i = 0; i < phoneBrandsBean.getData().size(); i++) {
            if (i == 0) isCheck.add(true);
            else isCheck.add(false);
        }
        // With no brands no type request is made and the right list stays empty.
        if (phoneBrandsBean.getData().size() != 0) {
            rightHttp(phoneBrandsBean.getData().get(0).getId());
        }
        leftAdapter.setList(isCheck);
        leftAdapter.setNewData(phoneBrandsBean.getData());
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds this same list object, so clearing and refilling it in place,
                // then calling setList and notifyDataSetChanged, redraws the highlight; tapping
                // position 2 of three brands gives [false, false, true].
                isCheck.clear();
                for (int j = 0; j < phoneBrandsBean.getData().size(); j++) {
                    isCheck.add(false);
                }
                isCheck.set(position, true);
                leftAdapter.setList(isCheck);
                leftAdapter.notifyDataSetChanged();
                // Loads the types of the tapped brand; the right list keeps its old rows until
                // that response arrives.
                rightHttp(phoneBrandsBean.getData().get(position).getId());
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, PhoneRepairActivity.class);
                // The repair screen gets the type name as "title", the category name as "name",
                // the type id as "sid" and this screen's category id as "mid".
                intent.putExtra("title", phoneTypeBean.getData().get(position).getPhonetype());
                intent.putExtra("name", name);
                intent.putExtra("sid", phoneTypeBean.getData().get(position).getId());
                intent.putExtra("mid", sid);
                startActivity(intent);
            }
        });
    }

    private void leftHttp() {
        OkGo.<String>get("https://app.example/api/appliance/phonename_back?token="
                + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            // When succ is false nothing happens and no message is shown; a body
                            // without a boolean "succ" throws JSONException, which only prints the
                            // stack trace.
                            if (succ) {
                                phoneBrandsBean = JSON.parseObject(response.body(), PhoneBrandsBean.class);
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void rightHttp(int id) {
        // The brand id is appended as the id query parameter.
        OkGo.<String>get("https://app.example/api/appliance/phonetype_back?token="
                + ShareprefaceUtils.readToken(mContext) + "&id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                phoneTypeBean = JSON.parseObject(response.body(), PhoneTypeBean.class);
                                // phoneTypeBean is updated before the rows are swapped, so a tap
                                // on a new row reads the matching entry.
                                rightAdapter.setNewData(phoneTypeBean.getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
