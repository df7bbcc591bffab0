/*
 * Shows one store's details and offers navigation to it and a phone call. onCreate binds the views
 * with ButterKnife and loads the store by the "id" intent extra. On success the data object is
 * kept in store and written into the text fields and the image. The navigate button reads store
 * and the call button reads the phone text view, so both depend on that load having succeeded.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情：导航到店、拨打电话
 */
public class StoreInfoActivity extends BaseActivity {

    @BindView(R.id.describe_tv)
    TextView describeTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.imageview)
    ImageView imageView;
    Context mContext = this;
    /**
     * Null until the request succeeds; goStore returns early while it is null.
     */
    JSONObject store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        ButterKnife.bind(this);
        // Without an "id" extra the request asks for id -1.
        storeInfo(getIntent().getIntExtra("id", -1));
    }

    private void storeInfo(int id) {
        OkGo.<String>get("https://api.doorlock.example/api/near/store_info?token=" + ShareprefaceUtils.readToken(mContext) + "&id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("succ")) {
                                // store is assigned before the fields are filled, so if a later
                                // getString throws, navigation still works with the data that
                                // arrived.
                                store = jsonObject.getJSONObject("data");
                                nameTv.setText(store.getString("name"));
                                describeTv.setText(store.getString("describe"));
                                phoneTv.setText(store.getString("phone"));
                                locationTv.setText(store.getString("location"));
                                addressTv.setText(store.getString("address"));
                                // The price is shown per person, so "80" becomes ¥80/人.
                                priceTv.setText("¥" + store.getString("price") + "/人");
                                // The picture path is relative and is prefixed with the server
                                // host.
                                GlideApp.with(mContext).load("http://service.example" + store.getString("pic"))
                                        .placeholder(R.mipmap.load_fail)
                                        .error(R.mipmap.load_fail)
                                        .into(imageView);
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.go_store_tv)
    public void goStore() {
        if (store == null) return;
        // optString yields "" for a missing key instead of throwing. For example, lat 30.1, lng
        // 120.2 and address "West Rd 8" give geo:30.1,120.2?q=West%20Rd%208, which a maps app
        // opens at those coordinates with the address as the search.
        Uri uri = Uri.parse("geo:" + store.optString("lat") + "," + store.optString("lng") + "?q=" + Uri.encode(store.optString("address")));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @OnClick(R.id.call_tv)
    public void call() {
        // Dials whatever the phone view shows, which is empty before the store loads.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText())));
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
