/*
 * Lets the user pick a unit and then a door number in the plot passed as the "id" extra, and
 * returns the choice to the caller. onCreate binds the views, sets up three lists and requests
 * only the unit list. A click in the first list requests the doors for that unit into the third
 * list, and a click there returns the unit id, door id and the built-up name with result code 105,
 * then closes. Each request is a GET carrying the stored token: it shows a loading dialog, fills
 * an adapter and copies the same items into a parallel list so a click position can be looked up.
 * The community string is shared by the click listeners and grows with each click.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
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
import com.telvora.working.lock.adapter.FirstRoomAdapter;
import com.telvora.working.lock.adapter.SecondRoomAdapter;
import com.telvora.working.lock.adapter.ThirdRoomAdapter;
import com.telvora.working.lock.model.FirstRoomBean;
import com.telvora.working.lock.model.SecondRoomBean;
import com.telvora.working.lock.model.ThirdRoomBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRoomActivity extends BaseActivity {
    /**
     * Plot id from the launching intent. It stays -1 when the extra is absent and is sent as
     * plot_id as is.
     */
    int id = -1;
    String title;
    int unitId = -1;//单元id
    int floorId = -1;//楼层id
    int doorId = -1;//门牌id
    /**
     * Display name built across clicks. A first-list click resets it to the unit name, then floor
     * or door names are appended; e.g. "A" then "101" gives "A101".
     */
    String community;
    FirstRoomAdapter firstRoomAdapter;
    SecondRoomAdapter secondRoomAdapter;
    ThirdRoomAdapter thirdRoomAdapter;
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerview2)
    RecyclerView recyclerView2;
    @BindView(R.id.recyclerview3)
    RecyclerView recyclerView3;
    @BindView(R.id.unit_tv)
    TextView unitTv;
    /**
     * Copies of each adapter's items at the same positions, so a click position indexes the
     * matching list. Each is filled in its request's success callback.
     */
    List<FirstRoomBean.DataBean> firstListBean = new ArrayList<>();
    List<SecondRoomBean.DataBean> secondListBean = new ArrayList<>();
    List<ThirdRoomBean.DataBean> thirdListBean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        title = intent.getStringExtra("title");
        // Binding must run before initView, which uses unitTv and the three RecyclerViews.
        ButterKnife.bind(this);
        initView();
        // Only the unit list is requested at start; the other two lists stay empty until a click
        // triggers their request.
        firsthttp();
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    private void initView() {
        String text = "您已选择:" + title;
        unitTv.setText(text);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        firstRoomAdapter = new FirstRoomAdapter();
        recyclerView1.setAdapter(firstRoomAdapter);
        firstRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Resetting here drops names appended by earlier clicks, so choosing another unit
                // starts the label over.
                community = "";
                community += firstListBean.get(position).getName();
                unitId = firstListBean.get(position).getUnit_id();
                // Loads the doors for the chosen unit into the third list, using the item's
                // unit_id field.
                thirdhttp(unitId);
            }
        });

        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        secondRoomAdapter = new SecondRoomAdapter();
        recyclerView2.setAdapter(secondRoomAdapter);
        secondRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Appends the clicked floor's name and requests doors keyed on that floor's id.
                community += secondListBean.get(position).getName();
                floorId = secondListBean.get(position).getId();
                thirdhttp(floorId);
            }
        });

        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        thirdRoomAdapter = new ThirdRoomAdapter();
        recyclerView3.setAdapter(thirdRoomAdapter);
        thirdRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                community += thirdListBean.get(position).getName();
                doorId = thirdListBean.get(position).getId();
                // The result carries unitId, doorId and the community string; floorId is put as an
                // empty string.
                Intent intent = new Intent();
                intent.putExtra("unitId", unitId);
                intent.putExtra("floorId", "");
                intent.putExtra("doorId", doorId);
                intent.putExtra("community", community);
                // Result code 105 is what a caller checks in onActivityResult to read these
                // extras.
                setResult(105, intent);
                finish();
            }
        });
    }

    /*
    单元信息
     */
    private void firsthttp() {
        // The dialog stays up until the callback closes it, after parsing or in onError.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://lock-service.example/api/api/unit_back?token=" + ShareprefaceUtils.readToken(this) + "&plot_id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // The data is replaced only when succ is true; the server's msg is
                            // toasted in both cases.
                            if (succ) {
                                FirstRoomBean bean = JSON.parseObject(response.body(), FirstRoomBean.class);
                                firstRoomAdapter.setNewData(bean.getData());
                                // firsthttp runs once from onCreate, so this list starts empty and
                                // its positions match the adapter's.
                                firstListBean.addAll(bean.getData());
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits after the try, so the dialog also closes when the body isn't
                        // valid JSON or lacks succ or msg.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(SelectRoomActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /*
    楼层信息
     */
    private void secondhttp(int unitId) {
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://lock-service.example/api/api/floor_back?token=" + ShareprefaceUtils.readToken(this) + "&unit_id=" + unitId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                SecondRoomBean bean = JSON.parseObject(response.body(), SecondRoomBean.class);
                                secondRoomAdapter.setNewData(bean.getData());
                                secondListBean.addAll(bean.getData());
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(SelectRoomActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /*
    门牌信息
     */
    private void thirdhttp(int unitId) {
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://lock-service.example/api/api/door_back?token=" + ShareprefaceUtils.readToken(this) + "&unit_id=" + unitId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                ThirdRoomBean bean = JSON.parseObject(response.body(), ThirdRoomBean.class);
                                thirdRoomAdapter.setNewData(bean.getData());
                                // Clearing before addAll keeps thirdListBean in line with the
                                // adapter's new data, since this request repeats on every click in
                                // the first or second list.
                                thirdListBean.clear();
                                thirdListBean.addAll(bean.getData());
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(SelectRoomActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
