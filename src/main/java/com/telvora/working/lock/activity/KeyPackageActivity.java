/*
 * Shows one placeholder card in a PileLayout and a three-column LockAdapter grid, where a tap on
 * any grid item downloads the user's key. downloadKey posts the token and the plot id stored for
 * the current phone. It maps the reply's data into one OneKeyInfo, converts it to its database
 * form, saves it through KeyUtils and then clears temporary keys. The loading dialog opened before
 * the request is closed on both success and error.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.LockAdapter;
import com.telvora.working.lock.model.KeyPackageBean;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.PileLayout;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.model.OneKeyInfo;
import com.telvora.working.locklib.model.OneKeyInfo4DB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyPackageActivity extends BaseActivity {

    @BindView(R.id.pileLayout)
    PileLayout pileLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * No data is given to this adapter in this class.
     */
    LockAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_package);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // One empty entry, so the pile's getItemCount returns 1 and a single card is laid out.
        final List<String> dataList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            dataList.add("");
        }
        // Three columns, separated by vertical dividers of size 40 in the mine_bg colour.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LockAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(40)
                .color(ContextCompat.getColor(this, R.color.mine_bg))
                .showLastDivider()
                .build());
        // The tapped position is ignored: every item starts the same download.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                downloadKey();
            }
        });

        pileLayout.setAdapter(new PileLayout.Adapter() {

            @Override
            public void bindView(View view, int position) {
                // Reuses the holder stored in the view's tag, creating and storing an empty one on
                // first bind.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (null == holder) {
                    holder = new ViewHolder();
                    view.setTag(holder);
                }
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void displaying(int position) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.community_item_layout;
            }

        });

    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    /**
     * 更新钥匙
     */
    private void downloadKey() {
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(KeyPackageActivity.this, "加载中...");
        // Token and plot id go as post parameters; the plot id is the one stored for the current
        // phone number.
        OkGo.<String>post("https://lock.example/api/UserKey/index")
                .tag(this)
                .params("token", ShareprefaceUtils.readToken(this))
                .params("plot_id", ShareprefaceUtils.readDCD(this, ShareprefaceUtils.readPhone(this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Keys are saved only when succ is true; the server's msg is shown in
                            // either case.
                            if (jsonObject.getBoolean("succ")) {
                                KeyPackageBean keyPackageBean = JSON.parseObject(response.body(), KeyPackageBean.class);
                                List<OneKeyInfo> oneKeyList = new ArrayList<>();
                                OneKeyInfo oneKeyInfo = new OneKeyInfo();
                                Log.e("main", keyPackageBean.getData().getId() + "");
                                Log.e("main", keyPackageBean.getData().getType() + "");
                                Log.e("main", keyPackageBean.getData().getMobile());
                                Log.e("main", keyPackageBean.getData().getUserdate() + "");
                                Log.e("main", keyPackageBean.getData().getPlot_id() + "");
                                // Only the reply's single data object is mapped, so oneKeyList
                                // holds exactly one key; id and communityId are turned into
                                // strings by concatenation.
                                oneKeyInfo.key = keyPackageBean.getData().getKey();
                                oneKeyInfo.id = keyPackageBean.getData().getId()+"";
                                oneKeyInfo.type = keyPackageBean.getData().getType();
                                oneKeyInfo.mobile = keyPackageBean.getData().getMobile();
                                oneKeyInfo.validityPeriod = BaseApplication.getTime("yyyy-MM-dd HH:mm",keyPackageBean.getData().getUserdate(),0);
                                oneKeyInfo.communityId = keyPackageBean.getData().getPlot_id()+"";
                                oneKeyList.add(oneKeyInfo);
                                Log.e("main", oneKeyList.size()+"");
                                List<OneKeyInfo4DB> dbInfoList = new ArrayList<>(); // 用于存储DB数据实体
                                // A key whose toOneKeyInfo4DB returns null is left out, so
                                // dbInfoList can be empty when it reaches saveAll.
                                if(oneKeyList != null){
                                    for(OneKeyInfo item: oneKeyList){
                                        OneKeyInfo4DB keyInfo4Db = item.toOneKeyInfo4DB();
                                        if(keyInfo4Db != null)
                                            dbInfoList.add(keyInfo4Db);
                                    }
                                }
                                Log.e("main", dbInfoList.size()+"");
                                KeyUtils.saveAll(dbInfoList);
                                // 下载完成移除临时钥匙
                                KeyUtils.clearTempKeys();
                            }
                            showToast(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closed after the try block, so a malformed body still dismisses the
                        // dialog.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        // Shows the exception's toString rather than a fixed message.
                        Toast.makeText(KeyPackageActivity.this,response.getException().toString(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Holder kept in each pile card's tag by bindView.
     */
    class ViewHolder {
        ImageView imageView;
    }
}
