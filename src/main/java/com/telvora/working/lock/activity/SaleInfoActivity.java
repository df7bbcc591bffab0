/*
 * Shows the details of one rental or sale listing and lets the user dial its contact. onCreate
 * binds the views and the back and call buttons, then houseInfo fetches the listing by the "id"
 * intent extra. On success initData fills the picture banner and the text fields and stores the
 * phone number in tel, which the call button reads later. Until that load succeeds, tel stays
 * empty.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.NetworkImageHolderView;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租/出售房源详情
 */
public class SaleInfoActivity extends BaseActivity {

    Context mContext = this;
    ConvenientBanner convenientBanner;
    TextView titleTv, priceTv, contentTv, bodyTv, phoneTv;
    /**
     * Set by initData; it is empty before the listing loads, so an early tap on call opens the
     * dialer with no number.
     */
    String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_info);
        convenientBanner = findViewById(R.id.convenientbanner);
        titleTv = findViewById(R.id.title_tv);
        priceTv = findViewById(R.id.price_tv);
        contentTv = findViewById(R.id.content_tv);
        bodyTv = findViewById(R.id.body_tv);
        phoneTv = findViewById(R.id.phone_tv);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            }
        });
        // An intent without an "id" extra sends -1 to the server.
        houseInfo(getIntent().getIntExtra("id", -1));
    }

    private void houseInfo(int id) {
        OkGo.<String>get("https://lock-api.example/api/house/house_info?token=" + ShareprefaceUtils.readToken(mContext) + "&id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("succ")) {
                                // Any key missing inside data makes initData throw JSONException,
                                // which is caught below, so the screen may be left partly filled.
                                initData(jsonObject.getJSONObject("data"));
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

    private void initData(JSONObject data) throws JSONException {
        List<String> pics = new ArrayList<>();
        JSONArray array = data.getJSONArray("pic");
        for (int i = 0; i < array.length(); i++) {
            // Picture entries are server paths, turned into full image URLs by prefixing the image
            // host.
            pics.add("http://kd.example" + array.getString(i));
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, pics)
                .setPageIndicator(new int[]{R.mipmap.cirle_ture, R.mipmap.cirle_false})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Paging dots are shown and looping is off, so swiping stops at the first and the last
        // picture.
        convenientBanner.setPointViewVisible(true).setCanLoop(false);

        // The decorate value indexes this array from 1, so decorate 2 picks styles[1].
        String[] styles = getResources().getStringArray(R.array.style);
        tel = data.getString("tel");
        titleTv.setText(data.getString("title"));
        // Type 1 is priced per month (元/月) and any other type as a flat sum: price "2500" with
        // type 1 shows 2500元/月.
        priceTv.setText(data.getString("price") + (1 == data.getInt("type") ? "元/月" : "元"));
        contentTv.setText("户型：" + data.getString("tingshi") + "\n面积：" + data.getString("area") + "㎡\n楼层："
                + data.getString("floor") + "\n朝向：" + data.getString("direction") + "\n装修：" + styles[data.getInt("decorate") - 1]);
        bodyTv.setText(data.getString("body"));
        // Shows the contact name, two spaces, then the same number the call button dials.
        phoneTv.setText("联系人：" + data.getString("name") + "  " + tel);
    }
}
