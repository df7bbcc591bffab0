/*
 * Collects a start date, an end date and a description, submits them to the server, and closes on
 * success. One date picker serves both dates, and each layout click records in state which text
 * view the chosen date should fill. The request builds its whole query from the token, checkType
 * and the text views' current text. Subclasses can therefore reuse the form by overriding layoutId
 * and checkType.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GoOutActivity extends BaseActivity {

    /**
     * Shared picker; onTimeSelect writes to whichever date the last layout click chose.
     */
    private TimePickerView pvTime;
    private TextView textViewStartTime, textViewEndTime;
    /**
     * 0 selects the start date and 1 the end date. It is set in click just before the picker is
     * shown.
     */
    private int state;
    /**
     * Hold the picker results, but goOut reads the text views instead.
     */
    private String startDate, endDate;
    private EditText editTextDescript;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass layout must supply the same view ids, or the findViewById calls below return
        // null.
        setContentView(layoutId());

        textViewStartTime = findViewById(R.id.textViewStartTime);
        textViewEndTime = findViewById(R.id.textViewEndTime);
        editTextDescript = findViewById(R.id.editTextDescript);

        // click is an instance field initializer, so it already exists here even though it is
        // declared below onCreate.
        findViewById(R.id.startTimeLayout).setOnClickListener(click);
        findViewById(R.id.endTimeLayout).setOnClickListener(click);
        findViewById(R.id.buttonOK).setOnClickListener(click);
        findViewById(R.id.back_rl).setOnClickListener(click);

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only year, month and day are kept, separated by dots, matching the picker's type
                // flags.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                switch (state) {
                    case 0:
                        startDate = sdf.format(date);
                        textViewStartTime.setText(startDate);
                        break;
                    case 1:
                        endDate = sdf.format(date);
                        textViewEndTime.setText(endDate);
                        break;
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_rl:
                    finish();
                    break;
                case R.id.buttonOK:
                    goOut();
                    break;
                case R.id.startTimeLayout:
                    state = 0;
                    pvTime.show();
                    break;
                case R.id.endTimeLayout:
                    state = 1;
                    pvTime.show();
                    break;
            }
        }
    };

    private void goOut() {
        loadingDialog = LoadingUtils.createLoadingDialog(this, "请稍候...");
        // The dates go into the query as the labels show them, unencoded, while the description
        // passes through Uri.encode so spaces and non-ASCII text survive in the URL. A date that
        // was never picked is sent as whatever text the layout gave the view.
        OkGo.<String>post("https://api.example/api/check/submitSacked?token=" + ShareprefaceUtils.readToken(this) +
                "&check_type=" + checkType() +
                "&start_time=" + textViewStartTime.getText() +
                "&end_time=" + textViewEndTime.getText() +
                "&content=" + Uri.encode(editTextDescript.getText().toString())).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    boolean succ = object.getBoolean("succ");
                    if (succ){
                        finish();
                    }
                    showToast(object.getString("msg"));
                } catch (Exception e) {
                    // Any parse failure is swallowed here, and the dialog is still closed below.
                    e.getMessage();
                }
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                showToast(response.message());
            }
        });
    }

    /** 外出申请的表单；LeaveActivity 用同一表单请假 */
    protected int layoutId() {
        return R.layout.activity_goout;
    }

    /**
     * Sent as check_type; subclasses override it to file a different kind of request on the same
     * form.
     */
    protected int checkType() {
        return 3;
    }
}
