/*
 * Lets a user reset a forgotten password by phone. Tapping the code button asks the server to send
 * a verification code to the typed number, and a successful send starts a countdown that disables
 * the button. Submit checks the form locally, posts the phone, code and both passwords, and closes
 * the screen when the server reports success. A background thread ticks once a second while the
 * main-thread handler updates the button text, and both are steered by the shared time and flag
 * fields. Each request shows a loading dialog that is closed on both success and error.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.new_password_again_et)
    EditText passwordAgainEt;
    @BindView(R.id.new_password_et)
    EditText passwordEt;
    @BindView(R.id.code_et)
    EditText pcodeEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.getcode_tv)
    TextView getCodeTv;

    /**
     * Seconds left on the resend countdown. It is reset to 60 each time a code is sent and
     * decremented by the handler after every tick.
     */
    private int time = 60;
    /**
     * Keeps the ticker thread looping. time() sets it true, and the handler sets it false once
     * time drops below zero, which lets the thread's loop end.
     */
    private boolean flag;
    /**
     * Created during construction on the main thread, so its messages are handled there and it may
     * touch the button. Trace: after time() sets 60, the ticks show 60, 59, ... 0, and the next
     * tick finds -1, re-enables the button and restores its label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time < 0) {
                flag = false;
                getCodeTv.setEnabled(true);
                getCodeTv.setText("获取验证码");
            } else {
                getCodeTv.setText("重新获取(" + time + ")");
            }
            time--;
        }
    };

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.getcode_tv)
    public void getCode() {
        String phone = phoneEt.getText().toString();
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>get("https://api.example/api/api/sendmsg?mobilephone=" + phone)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A body that is not valid JSON or lacks either key falls into the
                            // catch, so no countdown starts and no toast appears, but the dialog
                            // below is still closed.
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                // Only a successful send starts the countdown, while the server's
                                // message is shown either way.
                                time();
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so the dialog closes even when parsing fails.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(ForgetPasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Disables the code button and starts a thread that sleeps a second and posts a tick while
     * flag stays true. The handler does the UI work and ends the loop.
     */
    private void time() {
        getCodeTv.setEnabled(false);
        flag = true;
        time = 60;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        String phone = phoneEt.getText().toString();
        String code = pcodeEt.getText().toString();
        // Checks run in a fixed order and stop at the first problem: the code, the new password,
        // its repeat, then that the two passwords match. Each failure shows its own string
        // resource and sends nothing.
        if ("".equals(code)) {
            showToast(R.string.register_code);
            return;
        }
        String password = passwordEt.getText().toString();
        if ("".equals(password)) {
            showToast(R.string.forget_password_password);
            return;
        }
        String confirmPassword = passwordAgainEt.getText().toString();
        if ("".equals(confirmPassword)) {
            showToast(R.string.forget_password_password_again);
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(R.string.modify_the_password_tip);
            return;
        }
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>post("https://api.example/api/api/forget_password")
                .tag(this)
                .params("mobilephone", phone)
                .params("checkcode", code)
                .params("password", password)
                .params("confirmpassword", confirmPassword)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // The toast below is shown whether or not the reset succeeded.
                            if (succ)
                                finish();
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
                        // Network failures get a fixed message rather than the response's own
                        // message, unlike getCode.
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
