/*
 * Shows one neighbourhood post with its author, text, price, pictures, like state and comment
 * list, and lets the user like it and post comments or replies. onCreate reads the post id, the
 * receiver uid and the title from the Intent. initHttp then fetches the post with its comments,
 * and on success it stores the parsed bean and calls initData to fill the views. Tapping a comment
 * or the header switches the shared toid between a reply target and an empty value. submit sends
 * toid with the typed text, then reloads through initHttp on success.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.CommentAdapter;
import com.telvora.working.lock.adapter.ImageAdapter;
import com.telvora.working.lock.model.ServiceFirstInfoBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFirstInfoActivity extends BaseActivity {

    /**
     * Context for layout managers, requests, Glide and toasts; it is this activity itself.
     */
    Context mContext=this;

    @BindView(R.id.recyclerview_content)
    RecyclerView recyclerViewContent;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.thumb_up_iv)
    ImageView imageView;
    @BindView(R.id.comment_label_tv)
    TextView commentLabelTv;
    @BindView(R.id.comment_tv)
    TextView commentTv;
    @BindView(R.id.thumb_up_tv)
    TextView thunmpupTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.body_tv)
    TextView bodyTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.headpic_iv)
    ImageView headIv;


    @BindView(R.id.content_et)
    EditText contentEt;

    CommentAdapter commentAdapter;

    /**
     * Parsed server response; null until the first successful load in initHttp, and replaced on
     * every reload.
     */
    ServiceFirstInfoBean bean;

    /**
     * Post id from the Intent, defaulting to -1; it is appended to all three request URLs.
     */
    int id=-1;
    int type=1;
    String name="";
    /**
     * Uid sent as to_uid with every comment; it is -1 when the Intent has no such extra.
     */
    int toUid=-1;
    /**
     * Id of the comment being replied to, as text; empty means the new comment answers the post
     * itself. Tapping a comment sets it and tapping the header clears it.
     */
    String toid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_first_info);
        ButterKnife.bind(this);

        initView();

        // These extras must be read before initHttp, because its URL is built from id at call
        // time.
        id=getIntent().getIntExtra("id",-1);
        toUid=getIntent().getIntExtra("toUid",-1);
        name=getIntent().getStringExtra("name");
        initHttp();
    }




    private void initView() {
        commentAdapter=new CommentAdapter();
        recyclerViewContent.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewContent.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into data_pl because initData gives that same list to
                // the adapter.
                toid=bean.getData_pl().get(position).getId()+"";
                contentEt.setText("");
                // The hint shows the nickname of the comment being answered, so the user can see
                // the reply target.
                contentEt.setHint("回复:"+bean.getData_pl().get(position).getNickname());
            }
        });
    }

    private void initData() {
        commentAdapter.setNewData(bean.getData_pl());
        titleTv.setText(name);

        GlideApp.with(mContext).load("http://app.example"+bean.getData().getHeader())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into(headIv);
        nameTv.setText(bean.getData().getNickname());
        bodyTv.setText(bean.getData().getBody());
        timeTv.setText(bean.getData().getAddtime());
        thunmpupTv.setText(bean.getData().getZan()+"");
        commentTv.setText(bean.getData().getPl_num()+"");
        // The label and the count both come from pl_num, so a reload after commenting updates them
        // together.
        commentLabelTv.setText("全部评论("+bean.getData().getPl_num()+")");
        priceTv.setText("¥"+bean.getData().getPrice());

        // The tap listener is attached only when click is 0, so an already-liked post has no
        // handler on the icon.
        if (bean.getData().getClick()==0){
            imageView.setImageResource(R.mipmap.notice_info_false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thumpUp();
                }
            });
        }else {
            imageView.setImageResource(R.mipmap.notice_info_true);
        }

        // With no pictures the grid is hidden; otherwise a four-column grid shows them.
        if (bean.getData().getPic().size()==0){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
            ImageAdapter imageAdapter=new ImageAdapter();
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setNewData(bean.getData().getPic());
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every picture opens the viewer with the whole list under "list"; the tapped
                    // position is not put in the Intent.
                    Intent intent=new Intent();
                    intent.setClass(mContext,ShowImageActivity.class);
                    intent.putStringArrayListExtra("list",(ArrayList)bean.getData().getPic());
                    mContext.startActivity(intent);
                }
            });
        }


    }

    /**
     * Sends the like request for the post id with the stored token. On succ the icon turns to the
     * liked image and the count shows zan plus one from the loaded bean, e.g. 5 becomes 6. The
     * server msg is shown whether or not the like succeeded.
     */
    private void thumpUp(){
        OkGo.<String>get("https://app.example/api/neighbor/data_zan?token="+ShareprefaceUtils.readToken(mContext)+"&id="+id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object=new JSONObject(response.body());
                            boolean is_succ=object.getBoolean("succ");
                            String msg=object.getString("msg");

                            if (is_succ){
                                imageView.setImageResource(R.mipmap.notice_info_true);
                                thunmpupTv.setText((bean.getData().getZan()+1)+"");
                            }

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }catch (JSONException e){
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
     * Fetches the post and its comments. It reads succ from a JSONObject first, and only then maps
     * the whole body into ServiceFirstInfoBean with fastjson and calls initData. When succ is
     * false nothing changes on screen; a body that is not valid JSON or lacks succ is only logged.
     */
    private void initHttp() {
        OkGo.<String>get("https://app.example/api/neighbor/data_comments_list?token="+ShareprefaceUtils.readToken(mContext)+"&id="+id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object=new JSONObject(response.body());
                            boolean is_succ=object.getBoolean("succ");
                            if (is_succ){
                                bean=JSON.parseObject(response.body(),ServiceFirstInfoBean.class);
                                initData();
                            }

                        }catch (JSONException e){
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
    public void back(){
        finish();
    }

    @OnClick(R.id.top_ll)
    public void topLL(){
        // Tapping the header drops any reply target and restores the default hint, so the next
        // comment goes to the post.
        toid="";
        contentEt.setText("");
        contentEt.setHint(R.string.comment_hint);
    }


    @OnClick(R.id.submit_tv)
    public void submit(){
        String content=contentEt.getText().toString();

        // Only an exactly empty string is rejected, and this happens before the loading dialog is
        // created; text made of spaces is still sent.
        if ("".equals(content)){
            showToast(R.string.comment_toast);
            return;
        }

        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");

        // The post id and token go in the URL, while the comment fields go as form params; pid is
        // read from preferences keyed by the stored phone number.
        OkGo.<String>post("https://app.example/api/neighbor/data_comments?token="+ShareprefaceUtils.readToken(mContext)+"&id="+id)
                .tag(this)
                .params("to_uid",toUid)
                .params("body",content)
                .params("toid",toid)
                .params("pid",ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object=new JSONObject(response.body());
                            boolean is_succ=object.getBoolean("succ");
                            String msg=object.getString("msg");

                            if (is_succ){
                                // A successful post clears the input and reloads through initHttp,
                                // which rebuilds the comment list and counts; toid keeps its
                                // value.
                                contentEt.setText("");
                                initHttp();
                            }

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The dialog is closed after the try, so it also closes when the body
                        // fails to parse.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Log.e("main", "e  "+response.getException() );
                        // On failure the toast shows a fixed network-error text, and the exception
                        // goes to the log.
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
