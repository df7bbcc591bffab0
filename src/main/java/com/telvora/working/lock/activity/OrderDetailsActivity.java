/*
 * Loads and displays one order. onCreate reads the order id from the intent and calls order(),
 * which requests the order details with the stored token. When the response's "succ" flag is true,
 * the body is parsed into an OrderDetailsBean and initData() copies its fields into the bound text
 * views. Field bean is shared between the callback and initData() and is null until a successful
 * response arrives.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.OrderDetailsBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {
    /**
     * Stays -1 when the intent has no "id" extra, and that value is still sent in the request.
     */
    int id = -1;
    Context mContext = this;
    /**
     * initData() dereferences this without a check, so it must only run after a successful parse.
     */
    OrderDetailsBean bean;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.order_sn_tv)
    TextView orderSnTv;
    @BindView(R.id.bottom_title_tv)
    TextView bottomTitleTv;
    @BindView(R.id.bottom_content_tv)
    TextView bottomContentTv;
    @BindView(R.id.service_tv)
    TextView serviceNameTv;
    @BindView(R.id.e_wash)
    TextView e_wash;
    @BindView(R.id.e_collect)
    TextView e_collect;
    @BindView(R.id.e_wash_rl)
    RelativeLayout e_wash_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);

        id = getIntent().getIntExtra("id", -1);
        order();
    }

    private void initData() {
       // An empty or null type shows as empty text.
       e_wash.setText(!TextUtils.isEmpty(bean.getData().getType())?bean.getData().getType():"");
        e_collect.setText(!TextUtils.isEmpty(bean.getData().getState())?bean.getData().getState():"");
        // The whole type and state row is hidden only when both values are empty.
        if(TextUtils.isEmpty(bean.getData().getType())&&TextUtils.isEmpty(bean.getData().getState())){
            e_wash_rl.setVisibility( View.GONE );
        }
        serviceNameTv.setText(bean.getData().getSevertype());
        String name ="";
        String address="";
        String price="";
        // A null name or phone shows as the text "null", because this line has no null handling.
        name=bean.getData().getName()+" "+bean.getData().getTel();
        nameTv.setText(name);
        address=bean.getData().getPlot_name()+" "+bean.getData().getBuild_name()+" "+bean.getData().getUnit_name()+" "+
                bean.getData().getDoor_name();
        // Nulls joined into the string become the text "null", so each such substring is removed.
        // For example, plot "A", build null, unit "1" and door "2" give "A null 1 2", which
        // becomes "A  1 2". Any real name that contains "null" is cut down the same way.
        address=address.replace("null","");
        addressTv.setText(address);
        // A null price shows as "¥0", and a price of 25 shows as "¥25".
        price=bean.getData().getPrice()==null?"¥0":"¥"+bean.getData().getPrice();
        priceTv.setText(price);
        timeTv.setText(bean.getData().getAddtime());
        orderSnTv.setText(bean.getData().getOrder());
        // The bottom row shows the service time when there is one, and the order status message
        // otherwise.
        if(bean.getData().getSever_time()==null){
            bottomTitleTv.setText(R.string.order_details_order_state);
            bottomContentTv.setText(bean.getData().getStatus_msg());
        }else{
            bottomTitleTv.setText(R.string.order_details_service_time);
            bottomContentTv.setText(bean.getData().getSever_time());
        }
    }

    private void order() {
        String url = "https://lock.example/api/personal/order_details?token=" + ShareprefaceUtils
                .readToken(mContext) + "&id=" + id;
        OkGo.<String>get(url).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object=new JSONObject(response.body());
                            // When "succ" is false nothing is shown, and a missing key throws
                            // JSONException, which is logged below.
                            if(object.getBoolean("succ")){
                                bean= JSON.parseObject(response.body(),OrderDetailsBean.class);
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("main","e  "+e.toString());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The error's message is shown, and the details stay blank.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
