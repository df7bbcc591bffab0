/*
 * Fills a "near" screen with three parts, each loaded by its own GET request carrying the stored
 * token: an auto-turning image banner, a four-column icon grid and a vertical store list. The
 * three loads start only from onHiddenChanged when the fragment is shown again, not from
 * onCreateView. Each success callback checks "succ" with org.json, then parses the same body again
 * with fastjson into a bean and builds the view from it. Tapping an item opens an activity with
 * that item's url or id. Requests are tagged with the fragment and cancelled in onDestroyView
 * before the bound views are cleared.
 */
package com.telvora.working.lock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.BannerWebActivity;
import com.telvora.working.lock.activity.NearStoreListActivity;
import com.telvora.working.lock.activity.StoreInfoActivity;
import com.telvora.working.lock.adapter.NearAdapter;
import com.telvora.working.lock.adapter.NearIconBackAdapter;
import com.telvora.working.lock.model.NearAdBean;
import com.telvora.working.lock.model.NearBean;
import com.telvora.working.lock.model.NearIconBean;
import com.telvora.working.lock.util.NetworkImageHolderView;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearFragment extends Fragment {

    /**
     * The one instance handed out by getInstance; being static, it outlives any single host
     * activity.
     */
    private static NearFragment nearFragment = null;
    Context mContext;
    /**
     * Shared by every click handler below; each click builds a new Intent and overwrites this
     * field before starting it.
     */
    Intent intent;
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerview_down)
    RecyclerView recyclerViewDown;
    @BindView(R.id.convenientbanner)
    ConvenientBanner convenientBanner;

    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * all callers share one instance and its state.
     */
    public static NearFragment getInstance() {
        if (nearFragment == null) {
            nearFragment = new NearFragment();
        }
        return nearFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the token reads, request callbacks and intents below, all of which run after
        // attach.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near, container, false);
        // The Unbinder is kept so onDestroyView can null the three bound view fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when show or hide changes the hidden state, so these loads
        // run when the fragment is shown again, not on its first add.
        if (!hidden) {
            // The three requests run at the same time and do not depend on each other; each
            // updates its own view whenever its response arrives.
            getConvenientBanne();
            getIconBack();
            getNearStore();
        }
    }

    /**
     * Builds the page list from each item's pic in server order, so banner position n matches
     * getData().get(n) in the click handler below.
     */
    private void convenientBanner(final NearAdBean bannerBean) {

        List<String> networkImages = new ArrayList<>();
        for (int i = 0; i < bannerBean.getData().size(); i++) {
            networkImages.add(bannerBean.getData().get(i).getPic());
        }
        // Pages use NetworkImageHolderView, the indicator swaps between two images, turning is
        // automatic every 3000 ms and the last page loops back to the first.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.mipmap.cirle_ture, R.mipmap.cirle_false})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000).setPointViewVisible(true)
                .setCanLoop(true);
        // The tapped position indexes the same list the pages were built from, and that item's url
        // is passed as "url" to BannerWebActivity.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                intent = new Intent();
                intent.setClass(mContext, BannerWebActivity.class);
                intent.putExtra("url", bannerBean.getData().get(position).getUrl());
                startActivity(intent);
            }
        });

        // An empty list hides the banner entirely: 0 items gives GONE, while 3 items gives VISIBLE
        // with three pages.
        if (bannerBean.getData().size() == 0) {
            convenientBanner.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }


    }

    // 请求头部广告
    private void getConvenientBanne() {
        // Fetches the banner data; the token read from preferences is the only query parameter.
        GetRequest request = OkGo.get("https://api.doorlock.example/api/near/near_pic_back?token=" + ShareprefaceUtils.readToken(mContext));
        // Tagging with this fragment lets cancelTag in onDestroyView drop the pending callback.
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response.body());
                    // Both "succ" and "msg" must be present; if either is missing or has the wrong
                    // type a JSONException is thrown and the banner is left as it was.
                    boolean succ = object.getBoolean("succ");
                    String msg = object.getString("msg");
                    if (succ) {
                        // The body is parsed a second time, now into the typed bean that holds the
                        // banner items.
                        NearAdBean bannerBean = JSON.parseObject(response.body(), NearAdBean.class);
                        convenientBanner(bannerBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                // Failure only reaches the base callback; nothing on screen changes.
                super.onError(response);

            }
        });
    }

    private void getIconBack() {
        // Fetches the icon categories shown in the upper grid.
        GetRequest request = OkGo.get("https://api.doorlock.example/api/near/near_back?token=" + ShareprefaceUtils.readToken(mContext));
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response.body());
                    boolean succ = object.getBoolean("succ");
                    String msg = object.getString("msg");
                    if (succ) {
                        final NearIconBean iconBean = JSON.parseObject(response.body(), NearIconBean.class);
                        // A new adapter is made for each response, so every reshow replaces the
                        // previous grid contents.
                        NearIconBackAdapter adapter = new NearIconBackAdapter();
                        recyclerView.setAdapter(adapter);
                        // Four columns: for example 6 icons fill one row of 4 and a second row of
                        // 2.
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                        adapter.setNewData(iconBean.getData());
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapterr, View view, int i) {
                                intent = new Intent();
                                intent.setClass(mContext, NearStoreListActivity.class);
                                // The tapped icon's id goes to NearStoreListActivity as "id".
                                intent.putExtra("id", iconBean.getData().get(i).getId());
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
            }
        });
    }

    private void getNearStore() {
        // Sends the token, empty title, type and zh filters, and as pid the value readDCD stores
        // under the user's phone number.
        GetRequest request = OkGo.get("https://api.doorlock.example/api/near/store_back?token=" + ShareprefaceUtils.readToken(mContext)
                + "&title=&type=&zh=&pid=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response.body());
                    boolean succ = object.getBoolean("succ");
                    String msg = object.getString("msg");
                    if (succ) {
                        final NearBean nearBean = JSON.parseObject(response.body(), NearBean.class);
                        NearAdapter adapter = new NearAdapter();
                        recyclerViewDown.setAdapter(adapter);
                        // Stores are listed one per row, top to bottom.
                        recyclerViewDown.setLayoutManager(new LinearLayoutManager(mContext));
                        adapter.setNewData(nearBean.getData());
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapterr, View view, int i) {
                                intent = new Intent();
                                intent.setClass(mContext, StoreInfoActivity.class);
                                // The tapped store's id goes to StoreInfoActivity as "id".
                                intent.putExtra("id", nearBean.getData().get(i).getId());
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
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind stops pending callbacks from reaching views whose fields unbind
        // is about to null.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }
}
