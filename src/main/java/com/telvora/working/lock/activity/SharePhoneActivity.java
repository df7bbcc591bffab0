/*
 * Posts a request to share the user's key with another mobile number. The submit button calls
 * share(), which checks the length of the typed number and posts it together with a stored plot
 * id. The screen closes when the server reports success.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙钥匙分享给另一个手机号
 */
public class SharePhoneActivity extends BaseActivity {

    EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_phone);
        phoneEt = findViewById(R.id.phone_et);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        String phone = phoneEt.getText().toString();
        // Only the length is checked. Exactly 11 characters go on; anything shorter or longer
        // shows the prompt and sends nothing.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>post("https://api.doorlock.example/api/userKey/share_phone?token=" + ShareprefaceUtils.readToken(this))
                .tag(this)
                .params("mobile", phone)
                .params("plot_id", ShareprefaceUtils.readDCD(this, ShareprefaceUtils.readPhone(this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The server message is shown on both outcomes. Only a true "succ"
                            // closes the screen, so after a failure the user can correct the
                            // number and submit again.
                            showToast(jsonObject.getString("msg"));
                            if (jsonObject.getBoolean("succ")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closing after the try/catch also covers a reply that is not valid JSON.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(SharePhoneActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
