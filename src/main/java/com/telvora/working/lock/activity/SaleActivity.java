/*
 * Lists houses from sel_house_list and lets the user narrow them by a type chosen in a popup or a
 * filter chosen in a right-side dialog. onCreate binds the views, sets up the adapter and item
 * clicks, then loads with type 0. typePop changes type and reloads through http(). filter()
 * fetches the filter options and then shows showDialog, whose submit button reloads through
 * secondHttp. The type and sx fields carry the user's choices between these steps. The list field
 * mirrors the adapter rows so item clicks can read ids by position.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.SaleAdapter;
import com.telvora.working.lock.model.FilterTypeBean;
import com.telvora.working.lock.model.SaleListBean;
import com.telvora.working.lock.util.BackgroundDarkPopupWindow;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivity extends BaseActivity {

    @BindView(R.id.type_title_tv)
    TextView allTitleTv;
    PopupWindow mMenuPop;
    /**
     * Set to 0, 1 or 2 by the three options in typePop and sent as the type parameter by both list
     * requests.
     */
    int type=0;
    /**
     * Id of the chosen filter tag as text. The empty string means no filter. It is set by tag
     * taps, cleared by the cancel button, and sent only by secondHttp.
     */
    String sx="";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    SaleAdapter adapter;
    List<Boolean> selectList;
    Context mContext=this;
    /**
     * Copy of the rows last given to the adapter. Both list requests clear and refill it together
     * with setNewData, so an index here matches an adapter position.
     */
    List<SaleListBean.DataBean> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        ButterKnife.bind(this);

        initView();

        http();
    }


    private void initView(){
        adapter=new SaleAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Opens SaleInfoActivity with the tapped row's id taken from list at the same position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i=new Intent();
                i.setClass(mContext,SaleInfoActivity.class);
                i.putExtra("id",list.get(position).getId());
                startActivity(i);
            }
        });
    }
    @OnClick(R.id.publish_tv)
    public void publish(){
        Intent i=new Intent();
        i.setClass(mContext,PublishTypeActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.all_ll)
    public void type(){
        typePop();
    }

    @OnClick(R.id.filter_ll)
    public void filter(){
        filterHttp();
    }


    private void http(){
        // A new loading dialog is made per request and closed in both callbacks, including after a
        // JSONException, since the close call sits outside the try.
        Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        Log.e("main","type  "+type);
        Log.e("main","SALELIST  https://lock-api.example/api/house/sel_house_list");
        // pid is whatever readDCD returns for the phone value readPhone returns; the same
        // expression is sent as a parameter below.
        Log.e("main","pid  "+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)));

        // Sends only type and pid. Picking a type from the popup therefore reloads without the
        // filter even though sx keeps its value.
        OkGo.<String>post("https://lock-api.example/api/house/sel_house_list?token="+ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("type",type)
                .params("pid",ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            boolean succ=jsonObject.getBoolean("succ");
                            String msg=jsonObject.getString("msg");
                            if (succ){
                                SaleListBean saleListBean= JSON.parseObject(response.body(),SaleListBean.class);
                                // The adapter is replaced first, then list is rebuilt from the
                                // same data, so positions stay aligned.
                                adapter.setNewData(saleListBean.getData());
                                list.clear();
                                list.addAll(saleListBean.getData());
                            }
                            // The server's msg is shown whether succ is true or false.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        LoadingUtils.closeDialog(loadingDialog);
                    }
                });

    }

    /**
     * Same request and handling as http(), plus the sx parameter. Submitting with no tag selected
     * sends sx as an empty string.
     */
    private void secondHttp(){
        Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>post("https://lock-api.example/api/house/sel_house_list?token="+ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("type",type)
                .params("pid",ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .params("sx",sx)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            boolean succ=jsonObject.getBoolean("succ");
                            String msg=jsonObject.getString("msg");
                            if (succ){
                                SaleListBean saleListBean= JSON.parseObject(response.body(),SaleListBean.class);
                                adapter.setNewData(saleListBean.getData());
                                list.clear();
                                list.addAll(saleListBean.getData());
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        LoadingUtils.closeDialog(loadingDialog);
                    }
                });

    }


    /**
     * Fetches the filter choices each time the filter button is pressed. The dialog is built only
     * from a successful reply.
     */
    private void filterHttp(){
        OkGo.<String>get("https://lock-api.example/api/house/shaixuan?token="+ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            boolean succ=jsonObject.getBoolean("succ");
                            String msg=jsonObject.getString("msg");
                            if (succ){
                                FilterTypeBean filterTypeBean=JSON.parseObject(response.body(),FilterTypeBean.class);
                                showDialog(filterTypeBean);
                            }
                            // Shown even after the dialog has opened, since it runs for both
                            // outcomes.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Uses Toast directly rather than showToast, so on failure only the
                        // message appears and no dialog opens.
                        Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Shows the three-option type picker as a full-width popup below the position_view anchor. The
     * area under the anchor is darkened while it is open.
     */
    protected void typePop() {
        //PopupWindow show at the bottom of the anchor view.
        View anchorView = findViewById(R.id.position_view);
        //the layout file for PopupWindow.
        View contentView = View.inflate(mContext, R.layout.popwindow_type, null);
        final BackgroundDarkPopupWindow popupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //消除边缘阴影
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.PopWindowAnimStyle);
        // Focusable, so the popup takes input while shown.
        popupWindow.setFocusable(true);
        //设置昏暗样式
        popupWindow.setDarkStyle(-1);
        //设置昏暗颜色
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        // 重设昏暗范围
        popupWindow.resetDarkPosition();
        //设置昏暗位置，如有头部根据头部增高昏暗位置
        popupWindow.darkBelow(anchorView);
        // The y position adds the status bar height and SizeUtils.dp2px(mContext, 1) to the
        // anchor's top. For example, a top of 120, a status bar of 60 and 3 for the dp2px term
        // give y = 183, with x at 0.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, anchorView.getTop()+ SizeUtils.getStatusBarHeight(mContext)+ SizeUtils.dp2px(mContext,1));


        TextView allTv=contentView.findViewById(R.id.all_tv);
        TextView rentTv=contentView.findViewById(R.id.rent_tv);
        TextView saleTv=contentView.findViewById(R.id.sale_tv);

        allTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Each option dismisses the popup, stores its type, updates the title, then
                // reloads, so http() sees the new type.
                type=0;
                allTitleTv.setText(R.string.sale_all);
                http();
            }
        });

        rentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                type=1;
                allTitleTv.setText(R.string.sale_rent);
                http();
            }
        });

        saleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                type=2;
                allTitleTv.setText(R.string.sale);
                http();
            }
        });
    }

    /**
     * Builds a right-side dialog listing filter types as single-choice tags. It records the tapped
     * tag's id in sx and runs secondHttp on submit.
     */
    private void showDialog(FilterTypeBean filterTypeBean) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.popwindow_right, null);
        LinearLayout dialogLoadingView = v.findViewById(R.id.dialog_loading_view);   // 加载布局


        final TagFlowLayout tagFlowLayout=v.findViewById(R.id.flowlayout);
        // At most one tag can be selected, so sx holds at most one id.
        tagFlowLayout.setMaxSelectCount(1);
        final List<String> dateList=new ArrayList<>();
        // Tag labels are added in the same order as getData(), so a tag's position is also its
        // index into filterTypeBean's data.
        for (int i=0;i<filterTypeBean.getData().size();i++){
            dateList.add(filterTypeBean.getData().get(i).getType());
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(dateList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv=new TextView(mContext);
                tv.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_tv));
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                tv.setTextSize(14);
                tv.setText(s);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(mContext, 100), SizeUtils.dp2px(mContext, 30));

                layoutParams.setMargins(SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 0), SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 0));
                tv.setLayoutParams(layoutParams);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView textView=(TextView)view;
                textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView textView=(TextView)view;
                textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_tv));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // getSelectedList already reflects this tap. Selecting tag 2 with id 7 sets sx to
                // "7"; tapping it again deselects it and sets sx to "".
                sx=tagFlowLayout.getSelectedList().contains(position)?filterTypeBean.getData().get(position).getId()+"":"";

                // Returning true marks the tap as handled.
                return true;
            }
        });

        final Dialog loadingDialog = new Dialog(mContext, R.style.MyDialogStyle);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(dialogLoadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Integer math multiplies before dividing; a width of 1080 gives 1080 * 4 / 5 = 864.
        params.width = SizeUtils.getWidth(mContext) * 4 / 5;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        //设置在右侧
        window.setGravity(Gravity.RIGHT);
        // Width and height only take effect once the changed attributes are written back to the
        // window.
        window.setAttributes(params);

        window.setWindowAnimations(R.style.PopWindowAnimStyle);  // 添加动画
        loadingDialog.show();

        // Dismisses first, then runs secondHttp with the current type and sx.
        v.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
                secondHttp();
            }
        });

        v.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
                // Only this button clears sx. Closing the dialog any other way leaves sx as the
                // last tag tap set it.
                sx="";
            }
        });

    }

    @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }
}
