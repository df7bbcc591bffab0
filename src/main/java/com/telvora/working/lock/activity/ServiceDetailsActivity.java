/*
 * Shows one service's details. onCreate reads the id, mid and sid extras, then requests the
 * details for id along with the stored token. If the reply's succ flag is true, the body is mapped
 * to a ServiceDetailsBean kept in bean, and initData fills the image banner and text views from
 * it. The submit button depends on that shared bean: until a successful reply arrives it does
 * nothing. After that it opens ServiceAppointmentActivity with the service's name, the id as an
 * int, and mid. A failed request shows the response message in a toast.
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

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceDetailsBean;
import com.telvora.working.lock.util.NetworkImageHolderView;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONObject;

public class ServiceDetailsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.english_name_tv)
    TextView englishNameTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    /**
     * Refers to this activity, so it still means the activity inside the anonymous callbacks,
     * where this would mean the callback.
     */
    Context mContext = this;
    Intent intent;
    @BindView(R.id.content_tv)
    TextView contentTv;
    String id;
    int mid, sid;
    /**
     * Null until the details request succeeds; submit checks it, while initData assumes it is
     * already set.
     */
    ServiceDetailsBean bean;
    @BindView(R.id.convenientbanner)
    ConvenientBanner convenientBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // mid and sid both default to -1 when the caller passes no such extra.
        mid = getIntent().getIntExtra("mid", -1);
        sid = getIntent().getIntExtra("sid", -1);
        serviceDetails();

    }

    private void initData() {
        // Banner pages come from getPic_sever() of the parsed data, and each page is drawn by a
        // new NetworkImageHolderView.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bean.getData().getPic_sever())
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.cirle_ture, R.mipmap.cirle_false})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000);
        convenientBanner.setPointViewVisible(true).setCanLoop(false);

        // getName_zi() fills both the title bar and the name field, and submit passes the same
        // value on as the title extra.
        titleTv.setText(bean.getData().getName_zi());
        nameTv.setText(bean.getData().getName_zi());
        englishNameTv.setText(bean.getData().getEnglish_name());
        priceTv.setText(bean.getData().getPrice());
        contentTv.setText(bean.getData().getBody());

    }
    private void serviceDetails() {
        // tag(this) marks the request with this activity, so it can be cancelled through OkGo by
        // that tag; the callbacks touch views directly, relying on OkGo delivering them on the
        // main thread.
        OkGo.<String>get("https://api.example/api/family/family_back?token=" + ShareprefaceUtils.readToken(mContext) + "&id=" + id)//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                         // The try covers parsing and initData, so a malformed body, a missing
                         // succ key or a null inside the bean is logged instead of crashing the
                         // screen.
                         try{
                             // The body is parsed twice: first with org.json only to read succ,
                             // then with fastjson into the bean. When succ is false, bean stays
                             // null and the views stay empty.
                             JSONObject object = new JSONObject(response.body());
                             boolean succ = object.getBoolean("succ");
                             if (succ) {
                                 bean = JSON.parseObject(response.body(), ServiceDetailsBean.class);
                                 initData();
                             }
                         }catch (Exception e){
                             Log.e("adaaasas",e.getMessage());
                         }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.submit_tv)
    public void submit(){
        // Clicks before the details load, or after a failed load, are ignored.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext,ServiceAppointmentActivity.class);
        intent.putExtra("title",bean.getData().getName_zi());
        // id must be a decimal integer string here, because Integer.parseInt throws
        // NumberFormatException otherwise; it is sent under the key sid, so an id of "12" arrives
        // as sid 12.
        intent.putExtra("sid",Integer.parseInt(id));
        intent.putExtra("mid",mid);
        startActivity(intent);
    }
    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
