/*
 * Lets a signed-in user change their password. Tapping submit reads three fields and checks them
 * in turn: each must be non-empty, and the two new entries must match. Only then are they posted,
 * along with the stored token. The reply's succ flag decides whether the screen closes, and its
 * msg is shown either way. A loading dialog covers the request and is closed in both the success
 * and error callbacks.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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

public class ModifyThePasswordActivity extends BaseActivity {
    /**
     * A field initializer runs once the instance exists, so this refers to the activity. It is the
     * context used for toasts, intents and token reads.
     */
    Context mContext = ModifyThePasswordActivity.this;
    @BindView(R.id.new_password_again_et)
    EditText newPasswordAgainEt;
    @BindView(R.id.new_password_et)
    EditText newPasswordEt;
    @BindView(R.id.old_password_et)
    EditText oldPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_the_password);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.forget_password_tv)
    public void forget() {
        startActivity(new Intent(mContext, ForgetPasswordActivity.class));
    }

    /**
     * Validation stops at the first failure. For example, if both the old and new fields are
     * empty, only the old-password message appears. The match test runs only once all three fields
     * are non-empty.
     */
    @OnClick(R.id.submit_tv)
    public void submit() {

        String oldPassword = oldPasswordEt.getText().toString();
        if ("".equals(oldPassword)) {
            showToast(R.string.modify_the_password_old);
            return;
        }
        String newPassword = newPasswordEt.getText().toString();
        if ("".equals(newPassword)) {
            showToast(R.string.modify_the_password_new);
            return;
        }
        String newPasswordAgain = newPasswordAgainEt.getText().toString();
        if ("".equals(newPasswordAgain)) {
            showToast(R.string.modify_the_password_new_again);
            return;
        }
        // The comparison is exact, including case and whitespace, so "abc" and "abc " count as a
        // mismatch.
        if (!newPassword.equals(newPasswordAgain)) {
            showToast(R.string.modify_the_password_tip);
            return;
        }

        Dialog loadingDialog = LoadingUtils.createLoadingDialog(ModifyThePasswordActivity.this, "加载中...");
        // The token goes in the query string while the three entries are sent as form params. The
        // tag ties the request to this activity, so OkGo can cancel it by tag.
        OkGo.<String>post("https://lock-service.example/api/personal/password_update?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("password1", oldPassword)
                .params("password2", newPassword)
                .params("password3", newPasswordAgain)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // finish only schedules the close. The toast below still runs, so the
                            // server text appears on success and failure alike.
                            if (succ) {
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
                        // A fixed failure text is shown instead of the response's own message.
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

}
