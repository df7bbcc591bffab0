/*
 * Collects a repair request and submits it. Three picker screens are opened with
 * startActivityForResult, and onActivityResult matches each request code to its expected result
 * code, storing the chosen ids and showing a label. submit() refuses to send until a type, a door
 * and a time period have been chosen, then POSTs the form with the stored token. The request
 * finishes the screen when the server reports success.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.RepairTypeBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairActivity extends BaseActivity {
    Context mContext;
    Intent intent;
    @BindView(R.id.repair_type_tv)
    TextView repairTypeTv;//维修类型
    @BindView(R.id.tip_et)
    EditText tipEt;
    @BindView(R.id.community_name_tv)
    TextView communityTv;//小区
    @BindView(R.id.hope_time_tv)
    TextView hopeTimeTv;//时间
    /**
     * Each of these ids stays at -1 until its picker returns; submit() treats -1 as "not chosen".
     */
    int typeId = -1;//选择维修类型
    int doorId = -1;
    int unitId = -1;
    int period = -1;//上门时间段
    int hopeTime = -1;//期望时间

    public RepairActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.select_type_ll)
    public void selectRepairType() {
        // Request code 106 pairs with result code 107 in onActivityResult; other results from this
        // screen are ignored.
        intent = new Intent();
        intent.setClass(mContext, RepairTypeActivity.class);
        startActivityForResult(intent, 106);
    }

    @OnClick(R.id.select_community_tv)
    public void selectRoom() {
        //选择小区
        Intent intent = new Intent(this, MyRoomActivity.class);
        // Both extras are read from preferences keyed by the stored phone number, so they reflect
        // whichever account is saved.
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, 104);
    }

    @OnClick(R.id.service_history_rl)
    public void serviceHistore() {
        //服务记录
        startActivity(new Intent(this, ServiceHistoryActivity.class));
    }

    @OnClick(R.id.time_ll)
    public void time() {
        // Request 108 is accepted only with result 109.
        startActivityForResult(new Intent(this, HopeTimeActivity.class), 108);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when both codes match one of the three pairs. For example, a back
        // press from a picker brings a different result code and changes nothing.
        if (106 == requestCode && 107 == resultCode) {
            //选择维修类型
            RepairTypeBean.DataBean dataBean = (RepairTypeBean.DataBean) data.getSerializableExtra("data");
            typeId = dataBean.getId();
            repairTypeTv.setText(dataBean.getType());
        } else if (104 == requestCode && 105 == resultCode) {
            //选择小区
            unitId = data.getIntExtra("unitId", -1);
            doorId = data.getIntExtra("doorId", -1);
            String community = data.getStringExtra("community");
            communityTv.setText(community);
        } else if (108 == requestCode && 109 == resultCode) {
            //期望时间
            period = data.getIntExtra("period", -1);
            hopeTime = data.getIntExtra("hopeTime", -1);
            String date = data.getStringExtra("time");
            hopeTimeTv.setText(date);
        }
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        //判断参数是否为空
        if (-1 == typeId) {
            showToast(R.string.repair_show_tip);
            return;
        }
        if (-1 == doorId) {
            showToast(R.string.repair_show_tip1);
            return;
        }
        if (period == -1) {
            showToast(R.string.repair_show_tip2);
            return;
        }
        // An unset hopeTime is sent as an empty string rather than -1. A chosen value such as 3 is
        // sent as "3".
        String hopeT = "";
        if (-1 == hopeTime) {
            hopeT = "";
        } else {
            hopeT = hopeTime + "";
        }
        String remarks = tipEt.getText().toString();

        //创建加载对话框
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // The token is placed in the query string, and the form fields go in the POST body.
        PostRequest<String> repair = OkGo.<String>post("https://service.example/api/api/maintenance_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)//
                .params("door_id", doorId)//
                .params("type_id", typeId)//
                .params("hope_time", hopeT)//
                .params("period", period)//
                .params("remarks", remarks)//
                .params("plot_id", unitId);
        repair.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    String msg = jsonObject.getString("msg");
                    // Success closes the screen, and the server's msg is toasted in both cases;
                    // unparseable bodies skip the toast but still close the dialog.
                    if (succ) {
                        finish();
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //关闭加载对话框
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                //关闭加载对话框
                LoadingUtils.closeDialog(loadingDialog);
                // Every network error shows the same fixed message instead of the response
                // message.
                Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
