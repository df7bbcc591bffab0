/*
 * Profile screen of the app: on each view creation, on being shown again and on resume it fetches
 * the user's profile and their certified communities from the server, then fills the header views.
 * It picks a default community and stores it in preferences under the logged-in phone number. The
 * community list is kept in a field so the picker dialog can mark and change the default, and
 * after each community load the home fragment is refreshed if it is visible. Row clicks open other
 * activities, flip stored settings or log out, and all requests are tagged with this fragment so
 * they can be cancelled when its view is destroyed.
 */
package com.telvora.working.lock.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.AboutAppActivity;
import com.telvora.working.lock.activity.AutoDelayActivity;
import com.telvora.working.lock.activity.KeyPackageActivity;
import com.telvora.working.lock.activity.LoginActivity;
import com.telvora.working.lock.activity.ManageActivity;
import com.telvora.working.lock.activity.ModifyThePasswordActivity;
import com.telvora.working.lock.activity.MyRoomActivity;
import com.telvora.working.lock.activity.OrderActivity;
import com.telvora.working.lock.activity.OwnerAuthenticationActivity;
import com.telvora.working.lock.activity.UserInfoActivity;
import com.telvora.working.lock.adapter.MyCommunityAdapter;
import com.telvora.working.lock.callback.SelectCommunityCallback;
import com.telvora.working.lock.model.MyCommunityBean;
import com.telvora.working.lock.model.UserInfoBean;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.StickyScrollView;
import com.telvora.working.locklib.common.UserDefaults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {
    private static MineFragment mineFragment;
    Context mContext;
    Unbinder unbinder;
    /**
     * Null until the first successful profile response; changeUserInfo() does nothing while it is
     * null.
     */
    UserInfoBean.DataBean userInfo;
    /**
     * Starts empty and is replaced by each successful community response; the picker dialog and
     * its callback both index into it.
     */
    List<MyCommunityBean.DataBean> communityList = new ArrayList<>();

    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.sex_iv)
    ImageView sexIv;
    @BindView(R.id.headpic_iv)
    ImageView headImgIv;
    @BindView(R.id.sign_tv)
    TextView signTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.manage_ll)
    LinearLayout managerLL;
    @BindView(R.id.e_factory_ll)
    LinearLayout e_factory_ll;
    @BindView(R.id.collect_ll)
    LinearLayout collect_ll;
    @BindView(R.id.defult_tv)
    TextView defultTv;//默认小区
    @BindView(R.id.stickyScrollView)
    StickyScrollView stickyScrollView;
    @BindView(R.id.ll_good_detail)
    RelativeLayout ll_good_detail;
    @BindView(R.id.tv_lock_integral)
    TextView tvLockIntegral;//积分
    @BindView(R.id.wodefangwu)
    TextView wodefangwu;

    /**
     * Creates the fragment on the first call and returns that same object afterwards, so every
     * caller shares its state.
     */
    public static MineFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        return mineFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must run before any annotated view field is touched; the listener on defultTv
        // and both request callbacks below write to these fields.
        unbinder = ButterKnife.bind(this, view);
        defultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommunityDialog();
            }
        });
        // Both requests run on every view creation; onHiddenChanged and onResume repeat them
        // later, so the screen is refreshed when the user comes back.
        getUserInfo();
        getMyCommunity();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The manager row's visibility is set only here, from the stored manager flag, each
            // time the fragment is shown after being hidden.
            managerLL.setVisibility(ShareprefaceUtils.readIsManager(mContext) ? View.VISIBLE : View.GONE);
            getUserInfo();
            getMyCommunity();
        }
    }

    /**
     * 从业主认证、我的房屋返回时刷新我的小区
     */
    @Override
    public void onResume() {
        super.onResume();
        // The hidden check keeps a tab that is not on screen from reloading its communities on
        // every resume of the host activity.
        if (!isHidden()) {
            getMyCommunity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches changeUserInfo(); only a RESULT_OK return reloads the profile,
        // so a cancelled edit keeps the shown data.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            getUserInfo();
        }
    }

    /**
     * 个人信息
     */
    private void getUserInfo() {
        // The token comes from preferences and goes in the query string; tagging the request with
        // this fragment lets onDestroyView cancel it.
        OkGo.<String>get("https://lock-service.example/api/personal/personal_back?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getBoolean throws if succ is missing or not a boolean; that lands in
                            // the catch below, which only prints the trace and shows no message.
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                // The same body is parsed twice: fastjson fills the bean used for
                                // display, while org.json supplies succ, msg and the sf value,
                                // which optString turns into an empty string when absent before it
                                // is stored on the application instance.
                                userInfo = JSON.parseObject(response.body(), UserInfoBean.class).getData();
                                BaseApplication.getInstance().sf = jsonObject.getJSONObject("data").optString("sf");
                                nameTv.setText(userInfo.getNickname());
                                signTv.setText(userInfo.getIntroduce_oneself());
                                tvLockIntegral.setText("积分：" + userInfo.getIntegral());
                                // Sex 1 shows the boy icon and 2 the girl icon; any other value
                                // leaves whatever image the view already has.
                                if (1 == userInfo.getSex()) {
                                    sexIv.setImageResource(R.mipmap.boy);
                                } else if (2 == userInfo.getSex()) {
                                    sexIv.setImageResource(R.mipmap.girl);
                                }
                                // The picture path from the profile is appended to a fixed host;
                                // load_fail is shown while loading and if the load fails.
                                GlideApp.with(mContext)
                                        .load("http://server.example" + userInfo.getPic())
                                        .placeholder(R.mipmap.load_fail)
                                        .error(R.mipmap.load_fail)
                                        .into(headImgIv);
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * 我的小区；没有小区时记为-1，默认小区不在其中时取第一个
     */
    private void getMyCommunity() {
        OkGo.<String>get("https://lock-service.example/api/api/my_plot_back?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                communityList = JSON.parseObject(response.body(), MyCommunityBean.class).getData();
                                // Stored default community id, kept per phone number.
                                int dcd = ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext));
                                // Starts from the first community, or null for an empty list, and
                                // then any community whose id equals the stored one replaces it.
                                // Example: ids 5, 8, 9 with stored 8 give 8; with stored 3 nothing
                                // matches and 5 stays; if two entries had id 8, the later one
                                // would win.
                                MyCommunityBean.DataBean selected = communityList.isEmpty() ? null : communityList.get(0);
                                for (MyCommunityBean.DataBean bean : communityList) {
                                    selected = bean.getPlot_id() == dcd ? bean : selected;
                                }
                                // Selected is null only when the list is empty; -1 and an empty
                                // name are then stored, which showDefaultCommunity() shows as 访客.
                                if (selected == null) {
                                    ShareprefaceUtils.writeDCD(mContext, ShareprefaceUtils.readPhone(mContext), -1);
                                    ShareprefaceUtils.writeDCName(mContext, ShareprefaceUtils.readPhone(mContext), "");
                                } else {
                                    // Writes the choice back even when it was already stored, so a
                                    // default that no longer appears in the list is replaced by
                                    // the first community.
                                    setDefaultCommunity(selected);
                                }
                                showDefaultCommunity();
                                // When the home tab is visible, its shown-handler is called
                                // directly, the same method the framework calls when that fragment
                                // is unhidden.
                                if (!HomeFragment.getInstance().isHidden()) {//首页显示默认小区
                                    HomeFragment.getInstance().onHiddenChanged(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Id and name are both keyed by the current phone number, so each account on the device keeps
     * its own default.
     */
    private void setDefaultCommunity(MyCommunityBean.DataBean bean) {
        ShareprefaceUtils.writeDCD(mContext, ShareprefaceUtils.readPhone(mContext), bean.getPlot_id());
        ShareprefaceUtils.writeDCName(mContext, ShareprefaceUtils.readPhone(mContext), bean.getPlot_name());
    }

    private void showDefaultCommunity() {
        String dc = ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext));
        defultTv.setText(TextUtils.isEmpty(dc) ? "访客" : dc);
    }

    /**
     * 选择默认小区
     */
    private void selectCommunityDialog() {
        // The list is empty before the first successful load and when the user has no certified
        // community, so the dialog is never built with no rows.
        if (communityList.isEmpty()) {
            Toast.makeText(mContext, "您还未认证小区", Toast.LENGTH_SHORT).show();
            return;
        }
        // One flag per community, in the same order as communityList, true where the id equals the
        // stored default; for ids 5, 8, 9 with default 8 this gives false, true, false.
        List<Boolean> isCheck = new ArrayList<>();
        int dcd = ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext));
        for (MyCommunityBean.DataBean bean : communityList) {
            isCheck.add(bean.getPlot_id() == dcd);
        }
        MyCommunityAdapter adapter = new MyCommunityAdapter();
        adapter.setIsCheck(isCheck);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(communityList);
        // The dialog is shown before the callback is set; the callback captures this final
        // reference so it can close the dialog after a pick.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("选择默认小区").setView(recyclerView).show();
        adapter.setSelectCommunityCallback(new SelectCommunityCallback() {
            @Override
            public void selectCommunity(int position) {
                // Position indexes communityList, the same list handed to the adapter above, and
                // the header label is then refreshed from preferences.
                setDefaultCommunity(communityList.get(position));
                showDefaultCommunity();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.info_ll)
    public void changeUserInfo() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        // The bean goes across as an extra, which compiles only because it is Serializable or
        // Parcelable; code 100 brings the result back to onActivityResult.
        intent.putExtra("data", userInfo);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.order_tv)
    public void order() {
        // The order screen opens at tab position 0; the other three entries below pass 1, 2 and 3.
        startOrder(0);
    }

    @OnClick(R.id.before_pay_ll)
    public void beforePay() {
        startOrder(1);
    }

    @OnClick(R.id.doing_ll)
    public void doing() {
        startOrder(2);
    }

    @OnClick(R.id.done_ll)
    public void done() {
        startOrder(3);
    }

    private void startOrder(int position) {
        Intent intent = new Intent(mContext, OrderActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @OnClick(R.id.keypackage_ll)
    public void keyPackage() {
        startActivity(new Intent(mContext, KeyPackageActivity.class));
    }

    @OnClick(R.id.ownerauthentication_ll)
    public void ownerauthentication() {
        startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
    }

    @OnClick(R.id.autodelay_ll)
    public void onautodelay() {
        startActivity(new Intent(mContext, AutoDelayActivity.class));
    }

    @OnClick(R.id.myroom_ll)
    public void myroom() {
        startActivity(new Intent(mContext, MyRoomActivity.class));
    }

    @OnClick(R.id.manage_ll)
    public void manage() {
        startActivity(new Intent(mContext, ManageActivity.class));
    }

    @OnClick(R.id.modify_password_ll)
    public void modifyPassword() {
        startActivity(new Intent(mContext, ModifyThePasswordActivity.class));
    }

    @OnClick(R.id.about_app_ll)
    public void aboutApp() {
        startActivity(new Intent(mContext, AboutAppActivity.class));
    }

    /**
     * 开门方式：1蓝牙，0WiFi
     */
    @OnClick(R.id.lockstyle_ll)
    public void lockstyle() {
        // Flips the stored door-opening type: 0 becomes 1 and every other value becomes 0.
        // Example: stored 1 gives 0, so the WiFi message is shown.
        int type = 0 == ShareprefaceUtils.readOpenDoorType(mContext) ? 1 : 0;
        ShareprefaceUtils.writeOpenDoorType(mContext, type);
        Toast.makeText(mContext, 0 == type ? "开门方式：WiFi开门" : "开门方式：蓝牙开门", Toast.LENGTH_SHORT).show();
    }

    /**
     * 摇一摇开门（带提示音）
     */
    @OnClick(R.id.setting_sound)
    public void soundSetting() {
        // Inverts the shake flag stored under the current phone number and saves the new value
        // before the toast reports it.
        boolean shake = !ShareprefaceUtils.readIsShake(mContext, ShareprefaceUtils.readPhone(mContext));
        ShareprefaceUtils.writeIsShake(mContext, shake, ShareprefaceUtils.readPhone(mContext));
        Toast.makeText(mContext, shake ? "摇一摇开门已开启" : "摇一摇开门已关闭", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.share_ll)
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the app name string is shared, as plain text, through the system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @OnClick(R.id.textViewAgreement)
    public void textViewAgreementClick() {
        LoginActivity.showAgreement(mContext);
    }

    @OnClick(R.id.setting_iv)
    public void setting() {
        // These four entries all show the same long toast and open nothing.
        notOpen();
    }

    @OnClick(R.id.custome_ll)
    public void custome() {
        notOpen();
    }

    @OnClick(R.id.e_factory_ll)
    public void e_factory() {
        notOpen();
    }

    @OnClick(R.id.collect_ll)
    public void e_collect() {
        notOpen();
    }

    private void notOpen() {
        Toast.makeText(mContext, "功能暂时停止使用", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.quit_tv)
    public void quit() {
        // Login data in both preference stores is cleared before the login screen opens; finishing
        // the host activity keeps back navigation from returning to this screen.
        ShareprefaceUtils.clearLogin(mContext);
        UserDefaults.defaults().clear();
        startActivity(new Intent(mContext, LoginActivity.class));
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests tagged with this fragment are cancelled before unbind(), so their callbacks do
        // not reach the views that unbind() is about to release.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }
}
