/*
 * Shows the property fee for a chosen door and pays it through Alipay or WeChat. Picking a room in
 * MyRoomActivity (request 104, result 105) sets doorId and calls initHttp. initHttp fetches the
 * bill, fills the summary views and keeps the response's "data" object in orderJob. submit loads
 * the payment methods into a bottom popup, and choosing a row sets payStyle. The popup's pay
 * button calls payHttp, which sends the order from orderJob and starts the WeChat or Alipay SDK on
 * a worker thread, with Alipay results returning through mHandler on the main thread.
 */
package com.telvora.working.lock.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.PayListAdapter;
import com.telvora.working.lock.alipay.PayResult;
import com.telvora.working.lock.callback.PayStyleCallback;
import com.telvora.working.lock.model.ExpressPayInfoBean;
import com.telvora.working.lock.model.PayListBean;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPayActivity extends BaseActivity {
    @BindView(R.id.community_name_tv)
    TextView communityTv;
    @BindView(R.id.door_tv)
    TextView doorTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.pay_price_tv)
    TextView payPriceTv;
    @BindView(R.id.all_price_tv)
    TextView allPriceTv;
    @BindView(R.id.single_price_tv)
    TextView singlePriceTv;
    @BindView(R.id.size_tv)
    TextView sizeTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.pay_price_tv1)
    TextView property;
    @BindView(R.id.pay_price_tv2)
    TextView elevator;
    @BindView(R.id.show_ll)
    LinearLayout showLL;
    @BindView(R.id.unshow_ll)
    LinearLayout unshowLL;
    /**
     * Created on the first showPop call and reused by every later call.
     */
    PopupWindow mMenuPop;
    Context mContext = this;
    /**
     * A value of -1 means no room has been chosen yet. Both ids are replaced from the
     * MyRoomActivity result in onActivityResult.
     */
    int unitId = -1;
    int doorId = -1;
    /**
     * Holds the "way" value of the payment row the user tapped and is empty until a row is picked.
     * payHttp sends it as the type parameter and treats "wx" as WeChat and any other value as
     * Alipay.
     */
    String payStyle = "";
    private IWXAPI iwxapi;

    /**
     * Values for Message.what that tell mHandler which SDK produced the result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The "data" object of the last successful fee response. payHttp reads order and user_id from
     * it, and the price views read price and price_ti.
     */
    private JSONObject orderJob;

    /**
     * The raw body of the fee_pay response, passed unchanged to PayTask.payV2.
     */
    private String orderInfo;

    /**
     * These seven fields are filled from the WeChat branch of payHttp, where a missing key becomes
     * "", and toWXPay copies them into a PayReq.
     */
    private String appid;//应用ID
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话ID
    private String packageStr;//扩展字段
    private String noncestr;//随机字符串
    private String timestamp;//时间戳
    private String sign;//签名
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * On a fresh start doorId is still -1, so the initHttp call here only shows the
     * repair_show_tip1 toast and returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);
        ButterKnife.bind(this);
        initHttp();
    }

    /**
     * Passes the stored community id and name for the saved phone number. The chosen room comes
     * back through onActivityResult under request code 104.
     */
    @OnClick(R.id.select_community_tv)
    public void selectRoom() {
        Intent intent = new Intent(this, MyRoomActivity.class);
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, 104);
    }

    /**
     * Returns early, with a toast, until a door is chosen. Otherwise it sends a GET with the token
     * and door_id and tags the request with this activity.
     */
    private void initHttp() {
        if (-1 == doorId) {
            showToast(R.string.repair_show_tip1);
            return;
        }


        final String url = "https://api.lock.example" +
                "/api/fee/wuye_fee?token=" + ShareprefaceUtils.readToken(mContext) + "&door_id=" + doorId;
        // The logged URL leaves out the token query parameter.
        Log.e("main", "url  " + "https://api.lock.example" + "/api/fee/wuye_fee?door_id=" + doorId);
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is read twice: org.json gives raw access to succ, msg and
                            // data, and fastjson maps the same body onto ExpressPayInfoBean for
                            // the typed fields.
                            final JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            if (succ) {
                                orderJob = jsonObject.getJSONObject("data");
                                ExpressPayInfoBean expressPayInfoBean = JSON.parseObject(response.body(), ExpressPayInfoBean.class);
                                // Status "1" shows the bill block and hides the placeholder. Any
                                // other status does the reverse, and orderJob is still kept.
                                if ("1".equals(expressPayInfoBean.getData().getStatus())) {
                                    int priceTi = orderJob.getInt("price_ti");
                                    int priceWy = expressPayInfoBean.getData().getPrice();

                                    showLL.setVisibility(View.VISIBLE);
                                    unshowLL.setVisibility(View.GONE);
                                    nameTv.setText(expressPayInfoBean.getData().getPlot_name());
                                    String doorStr = expressPayInfoBean.getData().getBuild_name() +
                                            " " + expressPayInfoBean.getData().getUnit_name() + " " + expressPayInfoBean.getData().getDoor_name();
                                    doorTv.setText(doorStr);
                                    String sizeStr = expressPayInfoBean.getData().getArea() + "㎡";
                                    sizeTv.setText(sizeStr);
                                    timeTv.setText(expressPayInfoBean.getData().getShichang());
                                    String singleStr = expressPayInfoBean.getData().getWy_price() + "/㎡";
                                    singlePriceTv.setText(singleStr);
                                    // Evaluation runs left to right, so the two ints are added
                                    // before "元" is appended: 120 + 800 + "元" gives "920元".
                                    // allPriceTv shows only the property part, for example "800元".
                                    String priceStr = priceTi + priceWy + "元";
                                    allPriceTv.setText(priceWy + "元");
                                    payPriceTv.setText(priceStr);
                                    property.setText(orderJob.getString("price"));
                                    elevator.setText(orderJob.getString("price_ti"));
                                } else {
                                    showLL.setVisibility(View.GONE);
                                    unshowLL.setVisibility(View.VISIBLE);
                                }
                            }

                            // The server message is shown whether succ is true or false. When succ
                            // is false, the views and orderJob keep their previous values.
                            showToast(msg);
                        } catch (JSONException e) {
                            Log.e("adaaasas", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });

    }

    /**
     * Only result code 105 for request 104 is handled. A missing extra yields -1, which makes
     * initHttp show the tip instead of loading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (104 == requestCode) {
            if (105 == resultCode) {
                unitId = data.getIntExtra("unitId", -1);
                doorId = data.getIntExtra("doorId", -1);
                String plot_name = data.getStringExtra("community");
                communityTv.setText(plot_name);
                initHttp();
            }
        }
    }

    /**
     * Fetches the available payment methods and opens the popup only when succ is true. A parse
     * failure is only printed to the stack trace.
     */
    @OnClick(R.id.submit_tv)
    public void submit() {
        OkGo.<String>get("https://api.lock.example" + "/api/paylist/pay_list?" +
                "token=" + ShareprefaceUtils.readToken(mContext)
        )
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("succ")) {
                                PayListBean payListBean = JSON.parseObject(response.body(), PayListBean.class);
                                showPop(payListBean);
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


    /**
     * Needs orderJob from an earlier successful initHttp and a payStyle chosen in the popup. A
     * JSONException or NullPointerException thrown while building the URL is caught by the outer
     * catch and only logged, and no request is sent.
     */
    private void payHttp() {
        try {

            OkGo.<String>get("https://api.lock.example" + "/api/fee/fee_pay?" +
                    "token=" + ShareprefaceUtils.readToken(mContext) +
                    "&order=" + orderJob.getString("order") +
                    "&user_id=" + orderJob.getString("user_id") +
                    "&type=" + payStyle
            )
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // For WeChat the body is a JSON object of PayReq fields. Every
                                // other payStyle treats the body as the Alipay order string.
                                if ("wx".equals(payStyle)) {
                                    JSONObject object = new JSONObject(response.body());
                                    if (object != null) {
                                        appid = object.has("appid") ? object.getString("appid") : "";
                                        partnerid = object.has("partnerid") ? object.getString("partnerid") : "";
                                        prepayid = object.has("prepayid") ? object.getString("prepayid") : "";
                                        packageStr = object.has("package") ? object.getString("package") : "";
                                        noncestr = object.has("noncestr") ? object.getString("noncestr") : "";
                                        timestamp = object.has("timestamp") ? object.getString("timestamp") : "";
                                        sign = object.has("sign") ? object.getString("sign") : "";
                                        toWXPay();
                                    }
                                } else {
                                    // 获取订单支付信息
                                    orderInfo = response.body();
                                    response.body().split("&");
                                    toAliPay();
                                }
                            } catch (JSONException e) {
                                Log.e("adaaasas", e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            Log.e("adaaasas", e.getMessage());
        }


    }

    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs there. That is
     * what allows the Toast calls after the SDK thread posts its result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Wraps the payV2 result map in PayResult and shows its memo to the user as a long
                // toast.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    TextUtils.equals(resultStatus, "9000");
                    Toast.makeText(PropertyPayActivity.this, payResult.getMemo(), Toast.LENGTH_LONG).show();
                    break;
                }
                // Reads resultStatus and result_code from the map, using "" when a key is absent,
                // and logs result_code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> results = (Map<String, String>) msg.obj;
                    String aliResultStatus = "";
                    if (results.containsKey("resultStatus")) {
                        aliResultStatus = results.get("resultStatus");
                    }
                    String aliResultCode = "";
                    if (results.containsKey("result_code")) {
                        aliResultCode = results.get("result_code");
                    }
                    if (TextUtils.equals(aliResultStatus, "9000")) {
                        "200".equals(aliResultCode);
                    }
                    Log.e("adaaasas", "AliAuthResult:" + aliResultCode);
                    break;
                }


                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     */
    private void toAliPay() {
        // payV2 blocks until the payment flow ends, so it runs on a new thread. The result map is
        // posted to mHandler as SDK_PAY_FLAG. orderInfo must be set before this method is called.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PropertyPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("adaaasas", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void toWXPay() {
        // The IWXAPI instance is taken from BaseApplication. The payment outcome is not delivered
        // back to this activity's code.
        iwxapi = BaseApplication.getInstance().getPayByWX();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.packageValue = packageStr;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.sign = sign;
                iwxapi.sendReq(req);//发送调起微信的请求
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Builds a fresh popup view on every call. The callbacks capture payListBean, so each
     * selection is resolved against the list fetched by this submit.
     */
    private void showPop(final PayListBean payListBean) {
        View popupWindowView = View.inflate(this, R.layout.popwindow_pay_list, null);
        popupWindowView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuPop.dismiss();
            }
        });
        // Holds one selection flag per payment row, all false at first, in the same order as
        // payListBean.getData().
        final List<Boolean> list = new ArrayList<>();
        for (int i = 0; i < payListBean.getData().size(); i++) {
            list.add(false);
        }
        RecyclerView recyclerView = popupWindowView.findViewById(R.id.recyclerview);
        TextView submitTv = popupWindowView.findViewById(R.id.textViewPayButton);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payHttp();
            }
        });
        final PayListAdapter adapter = new PayListAdapter();
        adapter.setList(list);
        adapter.setPayStyleCallback(new PayStyleCallback() {
            @Override
            public void getPayStyle(int position) {
                // Clears every flag and sets only the tapped one, so exactly one row is marked.
                // With three methods, tapping position 1 gives [false, true, false] and payStyle
                // becomes that row's way.
                payStyle = payListBean.getData().get(position).getWay();

                for (int i = 0; i < payListBean.getData().size(); i++) {
                    list.set(i, false);
                }

                list.set(position, true);
                adapter.setList(list);
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(payListBean.getData());

        // The window is created with the content view from the first call only. Later calls reuse
        // that same window and content view.
        if (mMenuPop == null) {
            mMenuPop = new PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Setting a background together with setFocusable(true) lets a touch outside the popup or
        // the back key dismiss it.
        ColorDrawable cd = new ColorDrawable();
        mMenuPop.setBackgroundDrawable(cd);
        mMenuPop.setAnimationStyle(R.style.PopWindowAnimStyle);
        mMenuPop.setFocusable(true);
        mMenuPop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        // 弹窗显示时调暗窗口背景，关闭时恢复
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is shown. The dismiss listener below
        // restores alpha 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }


    /**
     * Requests both permissions together if either one is not granted. The answer arrives under
     * PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermission() {
//        判断手机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }


    @OnClick(R.id.pay_history_tv)
    public void payHistory() {
        startActivity(new Intent(mContext, PropertyPayHistoryActivity.class));
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
