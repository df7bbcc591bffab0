/*
 * Collects a goods pass request (a person's name, a phone number, an item description, a room and
 * a release time) and posts it with the stored token to a release_add endpoint. The room comes
 * from MyRoomActivity as an activity result that carries a unit id, a door id and a community
 * name. The time comes from the picker built in initView, stored in epoch seconds. submit checks
 * the inputs in a fixed order and stops at the first problem. It then keeps a loading dialog open
 * until either network callback closes it. Success finishes the screen.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsPassActivity extends BaseActivity {
    Context mContext = this;
    TimePickerView pvTime;
    @BindView(R.id.describe_et)
    EditText describeEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    /**
     * The value -1 means "not chosen yet". submit tests doorId and time for it, while unitId is
     * posted as plot_id without a check.
     */
    int doorId = -1;
    int unitId = -1;
    long time = -1;
    @BindView(R.id.community_name_tv)
    TextView communityNameTv;
    @BindView(R.id.time_tv)
    TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_pass2);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Milliseconds are divided by 1000 to give seconds, for example 1,700,000,000,000
                // ms becomes 1,700,000,000. The server receives this value, and submit compares
                // against it.
                time = date.getTime() / 1000;
                // The label has no year or seconds, which matches the type array below: it enables
                // month, day, hour and minute only.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                String temp = format.format(date);
                timeTv.setText(temp);
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @OnClick(R.id.history_tv)
    public void history() {
        startActivity(new Intent(mContext, GoodsPassActivity.class));
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        String name = nameEt.getText().toString();
        // Only an empty string is rejected, so text made of spaces passes this check and the two
        // below.
        if ("".equals(name)) {
            showToast("请填写姓名");
            return;
        }
        String phone = phoneEt.getText().toString();
        if ("".equals(phone)) {
            showToast("请填写电话");
            return;
        }
        String describe = describeEt.getText().toString();
        if ("".equals(describe)) {
            showToast("请填写物品描述");
            return;
        }
        if (-1 == doorId) {
            showToast("请选择房屋");
            return;
        }
        if (-1 == time) {
            showToast("请选择时间");
            return;
        }
        // A time earlier than the current second is rejected. With now at 1,700,000,000 s and a
        // pick of 1,699,999,940 s, the check fails and the toast appears.
        if (((System.currentTimeMillis()) / 1000) > time) {
            showToast("请选择正确的时间");
            return;
        }

        // The dialog is created before the request is sent, and both onSuccess and onError close
        // it.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        String url = "https://api.example/api/api/release_add?token=" + ShareprefaceUtils.readToken(mContext);
        OkGo.<String>post(url)
                .tag(this)
                .params("did", doorId)
                .params("name", name)
                .params("tel", phone)
                .params("describe", describe)
                .params("time", time)
                .params("plot_id", unitId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A missing "succ" or "msg" throws JSONException. The catch only
                            // prints the stack trace, but the dialog is still closed, because the
                            // closing call sits outside the try.
                            boolean succ = object.getBoolean("succ");
                            String msg = object.getString("msg");
                            if (succ) {
                                // On success the screen finishes and the server's message is still
                                // shown as a toast.
                                finish();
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

    @OnClick(R.id.room_ll)
    public void selectRoom() {
        Intent intent = new Intent(this, MyRoomActivity.class);
        // The room picker receives the community id and name that were saved in shared
        // preferences, keyed by the stored phone number.
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, 104);
    }

    @OnClick(R.id.select_time_ll)
    public void selectTime() {
        pvTime.show();
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 105 for request 104 updates the selection. Any other result leaves the
        // previous room and ids as they were.
        if (104 == requestCode && 105 == resultCode) {
            unitId = data.getIntExtra("unitId", -1);
            doorId = data.getIntExtra("doorId", -1);
            String community = data.getStringExtra("community");
            communityNameTv.setText(community);
        }
    }
}
