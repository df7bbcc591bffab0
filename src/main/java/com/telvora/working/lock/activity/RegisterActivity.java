/*
 * Registers a new account in two network steps. The first is getCode(), a GET that sends an SMS
 * code to the entered phone number and, when the server reports success, starts a 60-second
 * countdown on the code button. The second is register(), which checks the form and hands off to
 * registerHttp() for a form POST; on success the screen closes. The countdown uses two shared
 * fields: a background thread posts one message per second while flag is true, and handler counts
 * time down on the UI side. The countdown ends when time drops below zero or in onDestroy.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    /**
     * Keeps the countdown thread's loop running. Set by time() and cleared by the handler or
     * onDestroy.
     */
    private boolean flag;
    /**
     * Seconds left on the code button. The handler decrements it once per tick, and time() and
     * onDestroy reset it to 60.
     */
    private int time = 60;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.getcode_tv)
    TextView codeTv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.secondpassword_et)
    EditText secondPasswordEt;
    @BindView(R.id.code_et)
    EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    //验证码获取
    @OnClick(R.id.getcode_tv)
    public void getCode() {
        String phone = phoneEt.getText().toString();
        // Only numbers longer than 10 characters are sent. For example, "1381234567" (10 chars) is
        // rejected and an 11-digit number goes through.
        if (phone.length() <= 10) {
            showToast("请输入正确的手机号码");
            return;
        }
        //创建加载对话框
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // The phone number is appended straight into the query string. tag(this) groups the
        // request under this activity in OkGo.
        GetRequest<String> getRequest = OkGo.<String>get("https://service.example/api/api/sendmsg?mobilephone=" + phone)//
                .tag(this);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    String msg = jsonObject.getString("msg");
                    // The countdown starts only when "succ" is true, but the server's "msg" is
                    // shown in either case.
                    if (succ) {
                        time();
                    }
                    showToast(msg);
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
                Toast.makeText(RegisterActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and updates
     * codeTv there rather than on the worker thread. Worked trace: time() sets 60, so the first
     * tick shows "(60)" and the 61st shows "(0)". The next tick sees -1, stops the loop and
     * restores the button; each tick still decrements afterwards.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time < 0) {
                flag = false;
                codeTv.setEnabled(true);
                codeTv.setText("获取验证码");
            } else {
                codeTv.setText("重新获取(" + time + ")");

            }
            time--;

        }
    };

    /**
     * The button is disabled first so getCode() cannot be triggered again while the countdown is
     * running.
     */
    private void time() {
        codeTv.setEnabled(false);
        flag = true;
        time = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // flag is read on every pass, so clearing it from the handler or onDestroy ends
                // the thread after at most one more sleep.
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

    //注册
    @OnClick(R.id.register_tv)
    public void register() {
        String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passwordEt.getText().toString();
        String secondPassword = secondPasswordEt.getText().toString();
        //验证码
        if ("".equals(code)) {
            showToast("请输入验证码");
            return;
        }
        if ("".equals(password) || "".equals(secondPassword)) {
            showToast("请输入密码");
            return;
        }
        if (!password.equals(secondPassword)) {
            showToast("两次密码输入不一致");
            return;
        }


        //注册网络请求
        registerHttp(phone, password, secondPassword, code);

    }

    /**
     * secondPassword is sent as confirmpassword even though register() has already checked that it
     * equals password.
     */
    private void registerHttp(String phone, String password, String secondPassword, String code) {
        //创建加载对话框
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        PostRequest<String> postRequest = OkGo.<String>post("https://service.example/api/api/register")//
                .tag(this)//
                .params("mobilephone", phone)
                .params("password", password)
                .params("confirmpassword", secondPassword)
                .params("checkcode", code);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    // On success the screen is finished, and the "msg" toast is still shown
                    // afterward in both cases.
                    if (succ) {
                        finish();
                    }
                    showToast(jsonObject.getString("msg"));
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
                Toast.makeText(RegisterActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //登录
    @OnClick(R.id.login_tv)
    public void login() {
        finish();
    }

    @OnClick(R.id.back_rv)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing flag lets the countdown thread's loop exit after the activity is gone.
        flag = false;
        time = 60;
    }
}
