/*
 * Builds the home screen from six independent HTTP requests: a top banner, an ad banner, a feature
 * icon grid, a horizontal notice list, a weather strip and three promotion images. Views are bound
 * by ButterKnife in onCreateView, but no data is loaded there; every request is started from
 * onHiddenChanged each time the fragment becomes visible. Each request reads the token, and most
 * read the community id or name stored in ShareprefaceUtils under the saved phone number. All
 * requests are tagged with this fragment so onDestroyView can cancel them before unbinding the
 * views. Taps on banners, icons and notices first check the stored community id and, when it is
 * -1, offer the authentication dialog instead of navigating.
 */
package com.telvora.working.lock.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.AttendanceInspectionActivity;
import com.telvora.working.lock.activity.BannerWebActivity;
import com.telvora.working.lock.activity.CommunityAcrossActivity;
import com.telvora.working.lock.activity.EWashServiceActivity;
import com.telvora.working.lock.activity.ExpressSearchActivity;
import com.telvora.working.lock.activity.FeedbackActivity;
import com.telvora.working.lock.activity.NoticeInfoActivity;
import com.telvora.working.lock.activity.OwnerAuthenticationActivity;
import com.telvora.working.lock.activity.PhoneActivity;
import com.telvora.working.lock.activity.PropertyPayActivity;
import com.telvora.working.lock.activity.RepairActivity;
import com.telvora.working.lock.activity.ReplacePackageActivity;
import com.telvora.working.lock.activity.SaleActivity;
import com.telvora.working.lock.activity.WeatherActivity;
import com.telvora.working.lock.adapter.IconBackAdapter;
import com.telvora.working.lock.adapter.NoticeAdapter;
import com.telvora.working.lock.model.CommunityBean;
import com.telvora.working.lock.model.ConvenientBannerBean;
import com.telvora.working.lock.model.HomeAdvBean;
import com.telvora.working.lock.model.IconBackBean;
import com.telvora.working.lock.model.NoticeBean;
import com.telvora.working.lock.model.WeatherBean;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.pjsip.WebViewActivity;
import com.telvora.working.lock.util.NetworkImageHolderView;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the bound views plus the context and intent that every request callback and click handler
 * below shares; the view fields are only usable between onCreateView and onDestroyView.
 */
public class HomeFragment extends Fragment {
    /**
     * Set in onAttach and used for every request URL, intent, toast, dialog and Glide load, so
     * none of the loaders can run before the fragment is attached.
     */
    Context mContext;

    /**
     * Top banner, filled by getConvenientBanne with pictures for the stored community id.
     */
    @BindView(R.id.convenientbanner)
    ConvenientBanner convenientBanner;

    /**
     * Horizontal notice list, filled by getNotice.
     */
    @BindView(R.id.recyclerview_notice)
    RecyclerView noticeRecyclerView;

    /**
     * Feature icon grid, laid out in four columns by getIconBack.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.weather_ll)
    LinearLayout weatherLl;

    @BindView(R.id.group_purchase_ll)
    LinearLayout group_purchase_ll;

    @BindView(R.id.imageview)
    ImageView imageView;

    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Created lazily by getInstance and never cleared here, so every later call returns this same
     * object.
     */
    private static HomeFragment homeFragment;
    /**
     * Shared by the banner, icon and notice click handlers, each of which replaces it with a new
     * Intent before filling it.
     */
    Intent intent;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that the
     * bound view fields must not be touched.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_top)
    ImageView ivTop;//团购
    @BindView(R.id.iv_youxia)
    ImageView ivYouxia;//水果
    @BindView(R.id.iv_zuoxia)
    ImageView ivZuoxia;//鲜花
    /**
     * Receives the wd field of the first weather entry in getWeather.
     */
    @BindView(R.id.weather_tv)
    TextView temperatureTv;

    /**
     * Receives the wind field of the first weather entry in getWeather.
     */
    @BindView(R.id.humidity_tv)
    TextView humidityTv;

    /**
     * Receives the weather description of the first weather entry in getWeather.
     */
    @BindView(R.id.textview)
    TextView textView;

    /**
     * Second banner, filled by getAdConvenientBanne from a request that sends no community id.
     */
    @BindView(R.id.ad_convenientbanner)
    ConvenientBanner adConvenientBanner;

    /**
     * Returns the single shared instance, creating it on the first call; because it is reused,
     * fields such as mContext and intent persist between uses.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that callbacks, which run later on the main thread, can still reach resources
        // and start activities.
        this.mContext = context;
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_home, container, false);
            // Only binds views; the content is loaded from onHiddenChanged, not here.
            unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.iv_top})
    public void onclick(View view){

    }

    @OnClick(R.id.title_rl)
    public void test(View view){

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads everything only when the fragment turns visible; the six requests run in
        // parallel, so their callbacks can arrive in any order and each one updates only its own
        // section.
        if (!hidden) {
            // The community name is stored per phone number, so the phone is read first and used
            // as the key; an empty or missing name shows the fixed visitor title instead.
            String dc=ShareprefaceUtils.readDCName(mContext,ShareprefaceUtils.readPhone(mContext));
            titleTv.setText(TextUtils.isEmpty(dc)?"访客":dc);
            getConvenientBanne();
            getAdConvenientBanne();
            getIconBack();
            getWeather();
            getNotice();
            getAdv();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 100 with result code 103; any other pair is ignored. The
        // returned data extra is cast to CommunityBean.DataBean, its id is saved under house_id,
        // and then the goods list page opens in EWashServiceActivity.
        if(requestCode==100&&resultCode==103){
            CommunityBean.DataBean dataBean= (CommunityBean.DataBean) data.getSerializableExtra("data");
            SPUtils.put(mContext,"house_id",dataBean.getId());
            Intent intent=new Intent();
            intent.setClass(mContext,EWashServiceActivity.class);
            intent.putExtra("url","https://app.lockserver.example/api/goods/goods_list");
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the top banner: picture URLs are collected in data order, so page n shows data item
     * n and a tap on page n opens that item's url. With three items the pages are pic0, pic1,
     * pic2, and tapping the second page sends data[1].url.
     */
    private void convenientBanner(ConvenientBannerBean bannerBean) {
        List<String> urls = new ArrayList<>();
        for (int n = 0; n < bannerBean.getData().size(); n++) {
            urls.add(bannerBean.getData().get(n).getPic());
        }
        // Pages advance every 3000 ms, loop around, and show a centred dot indicator drawn with
        // the two circle mipmaps.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, urls)
                .setPageIndicator(new int[]{R.mipmap.cirle_ture, R.mipmap.cirle_false})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000)
                .setPointViewVisible(true)
                .setCanLoop(true);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A stored community id of -1 is treated as having no verified community, so the
                // tap opens the authentication prompt and goes no further; the id is read at tap
                // time, so verifying later takes effect without reloading.
                if (-1==ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))){
                    showNormalDialog();
                    return;
                }
                intent=new Intent();
                intent.setClass(mContext, BannerWebActivity.class);
                intent.putExtra("url",bannerBean.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
        // An empty list hides the whole banner; visibility is set again on every load, so a later
        // non-empty response shows it again.
        if (bannerBean.getData().size()==0) {
            convenientBanner.setVisibility(View.GONE);
        }else {
            convenientBanner.setVisibility(View.VISIBLE);
        }

    }

    private void getAdConvenientBanne() {
        // Sends only the token, unlike the other loaders, so these pictures do not depend on the
        // stored community.
        OkGo.<String>get("https://app.lockserver.example/api/api/ad_pic_back?token="+ShareprefaceUtils.readToken(mContext)).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed twice: org.json reads the succ and msg keys, then
                            // fastjson maps the same text to the bean. A missing succ or msg key
                            // throws JSONException, shown here as a long toast; when succ is false
                            // nothing changes and the previous banner stays.
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String error = jsonObject.getString("msg");
                            if (succ) {
                                ConvenientBannerBean convenientBannerBean = JSON.parseObject(response.body(), ConvenientBannerBean.class);
                                adConvenientBanner(convenientBannerBean);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Same page, indicator, click and visibility setup as convenientBanner, but wrapped in a
     * catch-all, so a failure while building the ad banner shows a short toast instead of leaving
     * the callback.
     */
    private void adConvenientBanner(ConvenientBannerBean bannerBean) {
        try {
            List<String> urls = new ArrayList<>();
            for (int n = 0; n < bannerBean.getData().size(); n++) {
                urls.add(bannerBean.getData().get(n).getPic());
            }
            adConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, urls)
                    .setPageIndicator(new int[]{R.mipmap.cirle_ture, R.mipmap.cirle_false})
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
                    .setPointViewVisible(true)
                    .setCanLoop(true);
            adConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (-1==ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))){
                        showNormalDialog();
                        return;
                    }
                    intent=new Intent();
                    intent.setClass(mContext, BannerWebActivity.class);
                    intent.putExtra("url",bannerBean.getData().get(position).getUrl());
                    startActivity(intent);
                }
            });
            if (bannerBean.getData().size()==0) {
                adConvenientBanner.setVisibility(View.GONE);
            }else {
                adConvenientBanner.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception be){
            Toast.makeText(mContext,be.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    private void getConvenientBanne() {
        // The community id is sent as plot_id; when it is -1 the request is still made with that
        // value.
        String contentUrl = "https://app.lockserver.example/api/api/ad_pic?token=" + ShareprefaceUtils.readToken(mContext)+"&plot_id="+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext));
        // The token is masked before logging: replaceFirst swaps the first token= value up to the
        // next ampersand, so token=abc123&plot_id=7 is logged as token=***&plot_id=7.
        Log.e("main","con  "+contentUrl.replaceFirst("token=[^&]*", "token=***"));
        OkGo.<String>get(contentUrl).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String error = jsonObject.getString("msg");
                            if (succ) {
                                ConvenientBannerBean convenientBannerBean = JSON.parseObject(response.body(), ConvenientBannerBean.class);
                                convenientBanner(convenientBannerBean);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, so the banner keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    @OnClick(R.id.group_purchase_ll)
    public void sale() {
        // Tapping the group purchase area opens SaleActivity with no community check.
        startActivity(new Intent(mContext, SaleActivity.class));
    }

    private void getIconBack() {
        // Sends token and community id; on success the grid and its click handling are rebuilt
        // from the returned list.
        OkGo.<String>get("https://app.lockserver.example/api/api/tubiao_back?token=" + ShareprefaceUtils.readToken(mContext)
                +"&plot_id="+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String error = jsonObject.getString("msg");
                            if (succ) {
                                final IconBackBean bean = JSON.parseObject(response.body(), IconBackBean.class);
                                // A new adapter and a fresh four-column grid layout are installed
                                // on every successful load, replacing the previous adapter and its
                                // click listener.
                                IconBackAdapter adapter = new IconBackAdapter();
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                                adapter.setNewData(bean.getData());
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                                        if (-1==ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))){
                                            showNormalDialog();
                                            return;
                                        }
                                        intent=new Intent();
                                        // The destination is chosen by the item's server id, not
                                        // its position, so the grid order can change without
                                        // changing where each icon leads. Ids 1 to 7 map directly
                                        // to a screen; any id outside 1 to 8 returns without
                                        // starting anything.
                                        switch (bean.getData().get(position).getId()) {
                                            case 1:
                                                intent.setClass(mContext, FeedbackActivity.class);
                                                break;
                                            case 2:
                                                intent.setClass(mContext, RepairActivity.class);
                                                break;
                                            case 3:
                                                intent.setClass(mContext, PhoneActivity.class);
                                                break;
                                            case 4:
                                                intent.setClass(mContext, ExpressSearchActivity.class);
                                                break;
                                            case 5:
                                                intent.setClass(mContext, ReplacePackageActivity.class);
                                                break;
                                            case 6:
                                                intent.setClass(mContext, CommunityAcrossActivity.class);
                                                break;
                                            case 7:
                                                intent.setClass(mContext, PropertyPayActivity.class);
                                                break;
                                            case 8://出勤巡查
                                                // Id 8 also needs the sf value in BaseApplication to
                                                // equal the string 3; otherwise a toast says
                                                // property verification is missing and no screen
                                                // opens.
                                                if (BaseApplication.getInstance().sf.equals("3")){
                                                    intent.setClass(mContext, AttendanceInspectionActivity.class);
                                                }else {
                                                    Toast.makeText(mContext, "您还没有认证小区物业", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                break;
                                            default:
                                                return;
                                        }
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures of the icon request are the only ones shown to the
                        // user, as a short toast with the response message.
                        Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void getWeather() {
        // Unlike the other loaders this is a POST, with token, community id and community name
        // sent as form parameters.
        OkGo.<String>post("https://app.lockserver.example/api/api/info").tag(this)
                .params("token", ShareprefaceUtils.readToken(mContext))
                .params("plot_id",ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .params("name",ShareprefaceUtils.readDCName(mContext,ShareprefaceUtils.readPhone(mContext)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            WeatherBean weatherBean = JSON.parseObject(response.body(), WeatherBean.class);
                            // Only the first result and its first weather_data entry are used. An
                            // empty or missing list throws inside the try, and the empty catch
                            // leaves the weather views as they were, possibly with only some of
                            // them updated.
                            String temperature = weatherBean.getData().getResults().get(0).getWeather_data().get(0).getWd();
                            temperatureTv.setText(temperature);
                            // The load_fail image serves as both placeholder and error image, so
                            // the icon area is never blank while loading or after a failed load.
                            GlideApp.with(mContext).load(weatherBean.getData().getResults().get(0).getWeather_data().get(0).getDayPictureUrl()).error(R.mipmap.load_fail).placeholder(R.mipmap.load_fail).into(imageView);
                            textView.setText(weatherBean.getData().getResults().get(0).getWeather_data().get(0).getWeather());

                            // The wind value is written to humidityTv.
                            humidityTv.setText(weatherBean.getData().getResults().get(0).getWeather_data().get(0).getWind());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void getNotice() {
        OkGo.<String>get("https://app.lockserver.example/api/api/ad_back?token=" + ShareprefaceUtils.readToken(mContext)
                +"&plot_id=" + ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String error = jsonObject.getString("msg");
                            if (succ) {
                                final NoticeBean bean = JSON.parseObject(response.body(), NoticeBean.class);
                                // A new adapter with a horizontal LinearLayoutManager is installed
                                // on every successful load, so the notices scroll sideways in
                                // server order.
                                NoticeAdapter adpater = new NoticeAdapter();
                                noticeRecyclerView.setAdapter(adpater);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                noticeRecyclerView.setLayoutManager(linearLayoutManager);
                                adpater.setNewData(bean.getData());
                                adpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                                        if (-1==ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))){
                                            showNormalDialog();
                                            return;
                                        }
                                        intent=new Intent();
                                        intent.setClass(mContext, NoticeInfoActivity.class);
                                        // The tapped notice object itself is passed as the data
                                        // extra, cast to Serializable, so NoticeInfoActivity gets
                                        // the full item rather than an id.
                                        intent.putExtra("data",(Serializable) bean.getData().get(position));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        catch (Exception e) {
                            // Any parse or binding failure is only logged, leaving the previous
                            // notice list in place.
                            Log.e("adaaasas","HomeFragment getNotice error: "+e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    @OnClick(R.id.weather_ll)
    public void weather() {
        // Opens WeatherActivity with no community check.
        startActivity(new Intent(mContext, WeatherActivity.class));
    }

    /**
     * Offers to open owner authentication; used by every guarded tap when the stored community id
     * is -1.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("您还未认证小区,是否前往认证");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes the dialog, then starts OwnerAuthenticationActivity; the negative
                        // button only closes it.
                        startActivity(new Intent(mContext,OwnerAuthenticationActivity.class));
                    }
                });
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled first so that no callback runs against the view fields
        // that unbind is about to clear.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }


    /**
     * Loads the three promotion images and their links, falling back to bundled images whenever
     * the response cannot be used.
     */
    private void getAdv() {
        OkGo.<String>get("https://app.lockserver.example/api/goods/goodsShowList?token=" + ShareprefaceUtils.readToken(mContext)
                +"&plot_id=" + ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response.body());
                            // This endpoint signals success with code 200 rather than a succ flag;
                            // a missing code or msg key throws and lands in the fallback catch.
                            int code = jsonObject.getInt("code");
                            String error = jsonObject.getString("msg");
                            if(200==code){
                                final HomeAdvBean bean = JSON.parseObject(response.body(), HomeAdvBean.class);
                                // The server images are used only when exactly three items arrive,
                                // and they map in reverse order: item 2 goes to ivTop, item 1 to
                                // ivZuoxia and item 0 to ivYouxia. Each click opens the same
                                // item's addr.
                                if (bean.getData().size()==3){
                                    GlideApp.with(mContext).load(bean.getData().get(2).getImage())
                                            .error(R.mipmap.load_fail).placeholder(R.mipmap.load_fail).into(ivTop);
                                    GlideApp.with(mContext).load(bean.getData().get(1).getImage())
                                            .error(R.mipmap.load_fail).placeholder(R.mipmap.load_fail).into(ivZuoxia);
                                    GlideApp.with(mContext).load(bean.getData().get(0).getImage())
                                            .error(R.mipmap.load_fail).placeholder(R.mipmap.load_fail).into(ivYouxia);

                                    ivTop.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            // These handlers use getActivity() as the context and
                                            // pass addr under link_url, with no community check.
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("link_url",bean.getData().get(2).getAddr());
                                            startActivity(intent);
                                        }
                                    });
                                    ivZuoxia.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("link_url",bean.getData().get(1).getAddr());
                                            startActivity(intent);
                                        }
                                    });
                                    ivYouxia.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("link_url",bean.getData().get(0).getAddr());
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    // Any item count other than three shows the bundled tuangou,
                                    // xianhua and shuiguo images instead.
                                    ivTop.setImageResource(R.mipmap.tuangou);
                                    ivZuoxia.setImageResource(R.mipmap.xianhua);
                                    ivYouxia.setImageResource(R.mipmap.shuiguo);
                                }
                            }else{
                                // A code other than 200 shows the same bundled images.
                                ivTop.setImageResource(R.mipmap.tuangou);
                                ivZuoxia.setImageResource(R.mipmap.xianhua);
                                ivYouxia.setImageResource(R.mipmap.shuiguo);
                            }
                        }
                        catch (Exception e) {
                            // Parse or load failures also show the bundled images, so the three
                            // slots are never left without an image set by this request.
                            ivTop.setImageResource(R.mipmap.tuangou);
                            ivZuoxia.setImageResource(R.mipmap.xianhua);
                            ivYouxia.setImageResource(R.mipmap.shuiguo);
                            Log.e("adaaasas","HomeFragment getNotice error: "+e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


}
