/*
 * Collects a service appointment and posts it with the stored token. Room and time come back from
 * two child screens through onActivityResult: request 104 with result 105 fills unitId and doorId,
 * and request 108 with result 109 fills period and hopeTime. Name, phone and description come from
 * the text fields. submit checks the required values in order, stops at the first missing one with
 * a tip, and closes the screen once the server reports success.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAppointmentActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.community_name_tv)
    TextView communityTv;
    @BindView(R.id.hope_time_tv)
    TextView hopeTimeTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.describe_et)
    EditText describeEt;
    String title = "";
    /**
     * These stay -1 until the matching screen returns, and -1 is treated as not chosen.
     */
    int period = -1;
    int hopeTime = -1;
    int doorId = -1;
    int unitId = -1;
    int sid = -1;
    int mid = -1;
    /**
     * Context used for toasts and preference reads, including inside the request callbacks.
     */
    Context mContext=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_appointment);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        sid = getIntent().getIntExtra("sid", -1);
        mid = getIntent().getIntExtra("mid", -1);
        initView();
    }

    private void initView() {
        titleTv.setText(title);
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        // Checks run in the order door, time period, name, description; only the first missing one
        // is reported.
        if (-1 == doorId) {
            showToast(R.string.repair_show_tip1);
            return;
        }

        if (-1 == period) {
            showToast(R.string.repair_show_tip2);
            return;
        }
        String hope_time = "";
        // The hoped-for time is optional: -1 becomes an empty parameter, otherwise its number as
        // text, e.g. 3 gives "3".
        if (-1 == hopeTime) {
            hope_time = "";
        } else {
            hope_time = hopeTime+"";
        }

        String name = nameEt.getText().toString();
        if ("".equals(name)) {
            showToast(R.string.appointment_name);
            return;
        }
        // The phone number is sent as typed, even when empty.
        String phone = phoneEt.getText().toString();

        String describe = describeEt.getText().toString();
        if ("".equals(describe)) {
            showToast(R.string.appointment_describe);
            return;
        }
        Log.e("main","sid  "+sid);
        Log.e("main","mid  "+mid);
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // unitId from the room screen is sent under plot_id; sid and mid are the values from the
        // launching intent.
        OkGo.<String>post("https://lock-service.example/api/family/family_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("door_id", doorId)
                .params("plot_id", unitId)
                .params("tel", phone)
                .params("hope_time", hope_time)
                .params("period", period)
                .params("describe", describe)
                .params("name", name)
                .params("sid", sid)
                .params("mid", mid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // The screen finishes only on succ, but the msg toast shows either
                            // way.
                            if (succ) {
                                finish();
                            }
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext,"网络连接失败,请检查您的网络后重试.",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.time_ll)
    public void time() {
        // Request code 108; onActivityResult reads the reply only when it comes back with result
        // 109.
        startActivityForResult(new Intent(this, HopeTimeActivity.class), 108);
    }

    @OnClick(R.id.select_community_ll)
    public void selectRoom() {
        Intent intent = new Intent(this, MyRoomActivity.class);
        // The plot id and plot name are read from preferences keyed by the stored phone number.
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext,ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, 104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request/result pair, cancellation included, leaves the fields unchanged, so
        // submit still sees -1.
        if (108 == requestCode && 109 == resultCode) {
            period = data.getIntExtra("period", -1);
            hopeTime = data.getIntExtra("hopeTime", -1);
            String hour = data.getStringExtra("time");
            hopeTimeTv.setText(hour);
        } else if (104 == requestCode && 105 == resultCode) {
            unitId = data.getIntExtra("unitId", -1);
            doorId = data.getIntExtra("doorId", -1);
            // The label is the stored plot name followed by the returned community string.
            String community= ShareprefaceUtils.readDCName(mContext,ShareprefaceUtils.readPhone(mContext))+data.getStringExtra("community");
            communityTv.setText(community);
        }
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
