/*
 * A repair-request form that first fetches repair categories, then collects a room, a time, a name
 * and a description before posting them. onCreate reads the title and the "id" extra (kept as
 * mid), and rightHttp loads the categories. On success the parsed JDTypeBean builds the tabs in
 * initData and feeds the category grid in showType. Room and time are picked in other screens
 * launched with request codes 104 and 108, and onActivityResult copies their results into doorId,
 * unitId, period and hopeTime. submit checks those values, posts them with sid and mid, and closes
 * the screen when the server reports succ.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.JDrepairAdapter;
import com.telvora.working.lock.model.JDTypeBean;
import com.telvora.working.lock.util.BackgroundDarkPopupWindow;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JDRepairActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.hope_time_tv)
    TextView hopeTimeTv;
    @BindView(R.id.describe_et)
    EditText describeEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.community_name_tv)
    TextView communityTv;
    String title = "";
    /**
     * period, hopeTime, doorId and unitId use -1 as "not chosen" and are filled only by
     * onActivityResult; submit stops on a -1 doorId or period but sends a -1 hopeTime as an empty
     * string.
     */
    int period = -1;
    int hopeTime = -1;
    int doorId = -1;
    int unitId = -1;
    @BindView(R.id.top_ll)
    LinearLayout topLL;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    JDTypeBean jdTypeBean;
    /**
     * Id of the selected category: the first category once loaded, then whichever tab is selected;
     * it stays -1 if the category request never succeeds, and submit still sends it.
     */
    int sid = -1;
    int mid = -1;
    /**
     * Index of the selected tab, handed to the popup adapter so the grid can mark the current
     * category.
     */
    int position = 0;
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdrepair);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("name");
        // The "id" extra is kept as mid and sent unchanged with the request; it is -1 when the
        // extra is absent.
        mid = getIntent().getIntExtra("id", -1);
        initView();

        // Categories load asynchronously; until they arrive jdTypeBean is null and the type popup
        // does nothing.
        rightHttp();
    }

    private void initView() {
        titleTv.setText(title);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Adds one tab per category in list order, so tab positions match list indexes, which both
        // the listener and the popup rely on.
        for (int i = 0; i < jdTypeBean.getData().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(jdTypeBean.getData().get(i).getName()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sid = jdTypeBean.getData().get(tab.getPosition()).getId();
                position = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // TabLayout selects the first tab added to an empty layout before this listener exists, so
        // no callback fires for it and the default sid is set here; this expects at least one
        // category.
        sid = jdTypeBean.getData().get(0).getId();
    }

    /**
     * 获取类别
     */
    private void rightHttp() {
        OkGo.<String>get("https://lock.example/api/appliance/appliance_back" + "?token=" + ShareprefaceUtils.readToken(mContext)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The body is parsed twice: org.json reads the succ flag, and fastjson maps
                    // the whole body to JDTypeBean only when succ is true; otherwise nothing is
                    // set.
                    boolean succ = jsonObject.getBoolean("succ");
                    if (succ) {
                        jdTypeBean = JSON.parseObject(response.body(), JDTypeBean.class);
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


    @OnClick(R.id.show_iv)
    public void showType() {
        // Nothing to show until the category request has succeeded.
        if (jdTypeBean == null) {
            return;
        }

        View view = LayoutInflater.from(JDRepairActivity.this).inflate(R.layout.popwindow_jdrepair, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(40)
                .color(ContextCompat.getColor(mContext, R.color.white))
                .showLastDivider()
                .build());

        JDrepairAdapter adapter = new JDrepairAdapter();
        adapter.setPosition(position);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(jdTypeBean.getData());


        // Width is 9/10 of the screen and, with the 1/20 x offset below, the popup is centred: on
        // a 1080-px screen it is 972 px wide at x 54, leaving 54 px on the right.
        final BackgroundDarkPopupWindow typePop = new BackgroundDarkPopupWindow(view, SizeUtils.getWidth(mContext) * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        typePop.setBackgroundDrawable(new ColorDrawable());
        typePop.setAnimationStyle(R.style.PopWindowAnimStyle);
        typePop.setFocusable(true);
        typePop.setDarkStyle(-1);
        typePop.setDarkColor(Color.parseColor("#a0000000"));
        typePop.resetDarkPosition();
        typePop.darkBelow(topLL);
        // The y offset is the top of topLL plus the status bar height plus 50 dp.
        typePop.showAtLocation(topLL, Gravity.NO_GRAVITY, SizeUtils.getWidth(mContext) / 20, topLL.getTop() + SizeUtils.getStatusBarHeight(mContext) + SizeUtils.dp2px(mContext, 50));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                typePop.dismiss();
                // Selecting the tab fires the listener set in initData, so sid and position follow
                // the grid choice; the grid index equals the tab index because both come from the
                // same list.
                tabLayout.getTabAt(position).select();

            }
        });
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        Log.e("main", "sid  " + sid);
        // Checks run in the order room, time period, name, description, and the first failure
        // shows its tip and stops; the phone number is not checked.
        if (-1 == doorId) {
            showToast(R.string.repair_show_tip1);
            return;
        }
        if (period == -1) {
            showToast(R.string.repair_show_tip2);
            return;
        }
        String time = "";
        // The preferred time is optional: a -1 is sent as an empty string.
        if (-1 == hopeTime) {

        } else {
            time = "" + hopeTime;
        }
        String userName = nameEt.getText().toString();
        if ("".equals(userName)) {
            showToast(R.string.appointment_name);
            return;
        }
        String tel = phoneEt.getText().toString();
        String content = describeEt.getText().toString();
        if ("".equals(content)) {
            showToast(R.string.appointment_describe);
            return;
        }
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(JDRepairActivity.this, "加载中...");
        // The same loading dialog is closed in both callbacks; in onSuccess it is closed after the
        // try block, so a malformed body still dismisses it.
        OkGo.<String>post("https://lock.example/api/family/family_add" + "?token=" + ShareprefaceUtils.readToken(mContext)).tag(this).params("door_id", doorId).params("plot_id", unitId).params("tel", tel).params("hope_time", time).params("period", period).params("describe", content).params("name", userName).params("sid", sid).params("mid", mid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    String msg = jsonObject.getString("msg");
                    // The server's msg is shown whether or not succ is true; the screen closes
                    // only on success.
                    if (succ) {
                        JDRepairActivity.this.finish();
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @OnClick(R.id.time_ll)
    public void time() {
        // The result is read in onActivityResult under request code 108 and accepted only with
        // result code 109.
        startActivityForResult(new Intent(JDRepairActivity.this, HopeTimeActivity.class), 108);
    }

    @OnClick(R.id.select_community_ll)
    public void selectRoom() {
        Intent intent = new Intent(JDRepairActivity.this, MyRoomActivity.class);
        // Passes the plot id and plot name stored for the current phone; the result comes back
        // with request code 104 and is accepted only with result code 105.
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, 104);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras from data, so they rely on the called screen returning an
        // intent; any other code pair, such as a cancelled pick, leaves the fields unchanged.
        if (108 == requestCode && 109 == resultCode) {
            period = data.getIntExtra("period", -1);
            hopeTime = data.getIntExtra("hopeTime", -1);
            String time = data.getStringExtra("time");
            hopeTimeTv.setText(time);
        } else if (104 == requestCode && 105 == resultCode) {
            unitId = data.getIntExtra("unitId", -1);
            doorId = data.getIntExtra("doorId", -1);
            // The label is the stored plot name followed by the returned community text.
            String community = ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)) + data.getStringExtra("community");
            communityTv.setText(community);
        }
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
