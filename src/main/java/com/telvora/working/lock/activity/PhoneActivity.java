/*
 * Fetches the phone contacts for the current plot, shows the first one in a header with a dial
 * button and the rest in a scrolling list. onCreate binds the views, colours the status bar and
 * attaches the adapter before it starts the request, so the success callback finds the adapter and
 * header views in place. The field phone links the two halves: the response callback fills it and
 * call() reads it.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.PhoneAdapter;
import com.telvora.working.lock.model.PhoneBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.phone_tv)
    TextView phoneTv;

    /**
     * Created in initView before the request starts; the success callback replaces its data.
     */
    PhoneAdapter adapter;

    Context mContext = this;

    /**
     * Stays empty until a successful response holds at least one entry; call() treats empty as
     * nothing to dial.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        setStatusBar();
        initView();
        phone();
    }

    private void initView() {
        adapter = new PhoneAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    protected void setStatusBar() {
        // The colour is applied on every API level except 19 (KitKat); the third argument 0 is the
        // status bar alpha passed to StatusBarUtil.setColor.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.phone_green), 0);
        }
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @OnClick(R.id.call_tv)
    public void call() {
        // Before any successful response, or when the response had no entries, a tap does nothing.
        if ("".equals(phone)) return;
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void phone() {
        // The token and the plot id come from shared preferences; the plot id is looked up under
        // the key returned by readPhone.
        OkGo.<String>get("https://app.example/api/api/tel_back?token="
                + ShareprefaceUtils.readToken(mContext) + "&plot_id="
                + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getBoolean and getString throw JSONException when "succ" or "msg" is
                            // missing or of the wrong type, which skips the toast and leaves the
                            // views unchanged.
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                // The body is parsed twice: org.json reads the status fields and
                                // fastjson maps the data into PhoneBean.
                                PhoneBean phoneBean = JSON.parseObject(response.body(), PhoneBean.class);
                                // An empty data array leaves the header, the list and phone as
                                // they were.
                                if (phoneBean.getData().size() != 0) {
                                    // the first entry is shown in the header, the rest in the list
                                    List<PhoneBean.DataBean> list = new ArrayList<>();
                                    // Working on a copy keeps phoneBean's own list whole, so
                                    // get(0) below still returns the first entry after remove(0);
                                    // for entries A, B, C the list gets B and C and the header
                                    // shows A.
                                    list.addAll(phoneBean.getData());
                                    list.remove(0);
                                    adapter.setNewData(list);
                                    nameTv.setText(phoneBean.getData().get(0).getName());
                                    phone = phoneBean.getData().get(0).getTel();
                                    phoneTv.setText(phone);
                                }
                            }
                            // Shown whether succ is true or false, so the server's message
                            // explains a failure as well as a success.
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // For transport or HTTP errors the toast shows the response's own message,
                        // since there is no server msg to read.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
