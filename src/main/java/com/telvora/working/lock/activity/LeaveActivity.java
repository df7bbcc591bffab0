package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.graphics.Color;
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

public class LeaveActivity extends BaseActivity {

    private TimePickerView pvTime;
    private TextView textViewStartTime, textViewEndTime;
    private int state;
    private EditText editTextDescript;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        textViewStartTime = findViewById(R.id.textViewStartTime);
        textViewEndTime = findViewById(R.id.textViewEndTime);
        editTextDescript = findViewById(R.id.editTextDescript);

        findViewById(R.id.startTimeLayout).setOnClickListener(click);
        findViewById(R.id.endTimeLayout).setOnClickListener(click);
        findViewById(R.id.buttonOK).setOnClickListener(click);
        findViewById(R.id.back_rl).setOnClickListener(click);

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                (state == 0 ? textViewStartTime : textViewEndTime).setText(day);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("时间")
                .setTitleColor(Color.BLACK)
                .setLabel("年", "月", "日", "时", "分", "秒")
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
                    leave();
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

    //请假申请
    private void leave() {
        loadingDialog = LoadingUtils.createLoadingDialog(this, "请稍候...");
        OkGo.<String>post("http://api.example/api/check/submitSacked?token=" + ShareprefaceUtils.readToken(this) +
                "&check_type=" + 4 +
                "&start_time=" + textViewStartTime.getText() +
                "&end_time=" + textViewEndTime.getText() +
                "&content=" + editTextDescript.getText()).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (object.getBoolean("succ")) {
                        finish();
                    }
                    showToast(object.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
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
}
