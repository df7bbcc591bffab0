/*
 * Shows the app name and installed version, and offers three actions: check for an update, open a
 * usage guide in BannerWebActivity, or close the screen. The generated ViewBinding class routes
 * clicks to the three annotated methods. The update check sends the installed version name to a
 * versions endpoint. Only a JSON reply whose code is 400 starts the update flow, which passes the
 * reply's "data" and "url" values to UpdateManager. Every other reply, and any parse failure,
 * shows nothing.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.GetVersion;
import com.telvora.working.lock.util.UpdateManager;

import org.json.JSONObject;

public class AboutAppActivity extends BaseActivity {
    Context mContext = this;
    @BindView(R.id.version_tv)
    TextView versionTv;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // The app name and version name are joined with no separator, so any spacing must already
        // be part of one of the two strings.
        String versionName = GetVersion.getAppName(mContext) + GetVersion.getLocalVersionName(mContext);
        versionTv.setText(versionName);
    }

    @OnClick(R.id.version_rl)
    public void version() {
        update();
    }

    private void update() {
        // The version name is appended to the query without URL encoding, so any reserved
        // characters in it reach the server as they are.
        String url = "https://api.example/api/api/versions?type=2&num=" + GetVersion.getLocalVersionName(mContext);
        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getInt and getString throw on a missing key, so a reply without "code",
                    // "msg" or "url" ends up in the catch below and is only logged.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // the server answers 400 when a newer version is available
                    if (code == 400) {
                        String data = object.getString("data");
                        String downurl = object.getString("url");
                        Log.e("main", "downurl:  " + downurl);
                        // UpdateManager receives the reply's data text and download URL, and
                        // checkUpdateInfo starts its flow from there.
                        UpdateManager updateManager = new UpdateManager(mContext, data, downurl);
                        updateManager.checkUpdateInfo();
                    }

                } catch (Exception e) {
                    Log.e("adaaasas", "Application update error: " + e.getMessage());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows its exception text to the user.
                Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.use_ll)
    public void use() {
        intent = new Intent();
        intent.setClass(mContext, BannerWebActivity.class);
        // BannerWebActivity reads the page address from the "url" extra.
        intent.putExtra("url", "https://help.example/app/guide");
        startActivity(intent);
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
