/*
 * Lists nearby stores for the category id given in the launch intent, and opens a store's detail
 * screen on tap. The list loads once in onCreate and again each time a type is picked. Tapping the
 * header fetches the available types and builds a dimmed popup from the reply. Picking an entry
 * there sets the type filter, updates the header text and reloads the list. Every store request
 * carries the title, type and zh filters, the id, and a pid read from preferences. Nothing here
 * assigns title or zh, so both are always sent empty.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.NearAdapter;
import com.telvora.working.lock.adapter.PopwindowTypeNearAdapter;
import com.telvora.working.lock.model.NearBean;
import com.telvora.working.lock.model.NearTypeBean;
import com.telvora.working.lock.util.BackgroundDarkPopupWindow;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearStoreListActivity extends BaseActivity {

    @BindView(R.id.type_title_tv)
    TextView typeTitle;
    Context mContext = this;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    NearAdapter nearAdapter;

    /**
     * Stays -1 when the intent has no id extra, and that value is still sent in both requests.
     */
    int id = -1;
    /**
     * An empty value means no type filter. The popup sets it, and its first entry restores it to
     * empty.
     */
    String type = "";
    String title = "";
    String zh = "";
    /**
     * Each store tap overwrites this with a fresh Intent.
     */
    Intent intent;

    /**
     * Each successful load replaces this and keeps it in step with the adapter, so tapped
     * positions map to the right store.
     */
    List<NearBean.DataBean> list = new ArrayList<>();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_list);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);

        initView();
        getNearStore();

    }

    private void initView() {
        nearAdapter = new NearAdapter();
        recyclerView.setAdapter(nearAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        nearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent();
                intent.setClass(mContext, StoreInfoActivity.class);
                // Passes the tapped store's own id, not the category id held in the id field.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The type list is requested on every header tap, so the popup reflects the server's current
     * types. A failed or unsuccessful reply shows no popup.
     */
    private void getType() {

        OkGo.<String>get("https://lock-service.example/api/near/near_type_back?token=" + ShareprefaceUtils.readToken(mContext) + "&id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            // The value is discarded, but a reply without msg throws and no popup
                            // is shown.
                            jsonObject.getString("msg");

                            if (succ) {
                                NearTypeBean nearTypeBean = JSON.parseObject(response.body(), NearTypeBean.class);
                                typePop(nearTypeBean);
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


    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @OnClick(R.id.all_ll)
    public void type() {
        getType();

    }

    /**
     * 顶部分类pop
     */
    protected void typePop(NearTypeBean nearTypeBean) {
        // position_view anchors both the dimmed area and the popup's placement.
        final View typePosition = findViewById(R.id.position_view);
        View typeView = View.inflate(mContext, R.layout.popwindow_type_near, null);
        final BackgroundDarkPopupWindow typePop = new BackgroundDarkPopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with setFocusable below lets an outside touch or the back
        // key dismiss the popup.
        typePop.setBackgroundDrawable(new ColorDrawable());
        typePop.setAnimationStyle(R.style.PopWindowAnimStyle);
        typePop.setFocusable(true);
        typePop.setDarkStyle(-1);
        typePop.setDarkColor(Color.parseColor("#a0000000"));
        typePop.resetDarkPosition();
        typePop.darkBelow(typePosition);
        // With NO_GRAVITY, the offset counts from the window's top-left. The y value is the
        // anchor's top, plus the status bar height, plus 1dp. For example, with a top of 120px, a
        // 72px status bar and density 3, y is 120 + 72 + 3 = 195px.
        typePop.showAtLocation(typePosition, Gravity.NO_GRAVITY, 0, typePosition.getTop()
                + SizeUtils.getStatusBarHeight(mContext)+SizeUtils.dp2px(mContext,1));
        RecyclerView recyclerView = typeView.findViewById(R.id.recyclerview);
        final PopwindowTypeNearAdapter popwindowTypeNearAdapter = new PopwindowTypeNearAdapter();
        recyclerView.setAdapter(popwindowTypeNearAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This local list shadows the store-list field, so popup clicks read types rather than
        // stores.
        final List<NearTypeBean.DataBean> list = new ArrayList<>();
        // A leading entry with only a name set is prepended. Server types therefore start at
        // position 1, and position 0 stands for no filter.
        NearTypeBean.DataBean dataBean = new NearTypeBean.DataBean();
        dataBean.setName_zi("全部");
        list.add(dataBean);
        list.addAll(nearTypeBean.getData());
        popwindowTypeNearAdapter.setNewData(list);
        popwindowTypeNearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                typeTitle.setText(list.get(position).getName_zi());
                // Position 0 clears the filter. Any other position sends that entry's name, so
                // position 2 sends the second server type's name.
                type = position == 0 ? "" : list.get(position).getName_zi();
                // The header is updated before the reload finishes, so it shows the new type even
                // if the request fails.
                getNearStore();
                typePop.dismiss();
            }
        });
    }

    private void getNearStore() {
        // The filter values are concatenated into the query exactly as stored, and the stored
        // phone is the lookup argument for pid.
        OkGo.<String>get("https://lock-service.example/api/near/some_store_back?token=" + ShareprefaceUtils.readToken(mContext) + "&title=" + title
                + "&type=" + type + "&zh=" + zh + "&id=" + id+"&pid="+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            jsonObject.getString("msg");

                            if (succ) {
                                NearBean nearBean = JSON.parseObject(response.body(), NearBean.class);
                                nearAdapter.setNewData(nearBean.getData());
                                // Kept in step with the adapter, so click positions index the same
                                // items.
                                list = nearBean.getData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error, the previous adapter data and list stay in place.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
