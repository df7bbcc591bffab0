/*
 * Lists the user's rooms and returns the tapped one to the caller as an activity result. The state
 * extra selects the shape of the result. With 0, it returns the plot id, door id and building name
 * under result code 105. With 1, it returns only the tapped position under code 1. The list is
 * fetched in onResume, so it reloads every time the screen becomes visible again, for example
 * after coming back from the add-room screen. The adapter and listBean are filled from the same
 * response, and the click handler reads from listBean.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.MyRoomAdapter;
import com.telvora.working.lock.model.MyRoomBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRoomActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    MyRoomAdapter adapter;
    Context mContext = MyRoomActivity.this;
/**
 * Starts empty, and each successful load replaces it rather than appending to it. Adapter
 * positions index straight into it.
 */
List<MyRoomBean.DataBean> listBean = new ArrayList<>();
/**
 * Defaults to 0 when the caller passes no state extra.
 */
private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_room);
      state = getIntent().getIntExtra("state", 0);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRoomAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(20)
                .color(ContextCompat.getColor(this, R.color.mine_bg))
                .build());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
              Intent intent = new Intent();
              // For a state other than 0 or 1, no result is set, so the caller gets the default
              // RESULT_CANCELED.
              if (state == 0) {
                intent.putExtra("unitId", listBean.get(position).getPlot_id());
                intent.putExtra("doorId", listBean.get(position).getDoor_id());
                intent.putExtra("community", listBean.get(position).getBuname());
                setResult(105, intent);
              } else if (state == 1) {
                intent.putExtra("result", position);
                setResult(1, intent);
              }
              // Runs for every state, so any tap closes the screen.
              finish();
            }
        });
    }
  /**
   * Fetching here rather than in onCreate means every return to the screen sends a new request and
   * shows a new loading dialog.
   */
  @Override protected void onResume() {
    super.onResume();
    http();
  }

  @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }
    @OnClick(R.id.addroom_rl)
    public void addRoom(){
        startActivity(new Intent(this, OwnerAuthenticationActivity.class));
    }

  private void http() {
    Dialog loadingDialog = LoadingUtils.createLoadingDialog(MyRoomActivity.this, "加载中...");
    // plot_id comes from shared preferences, with the stored phone passed as the lookup argument.
    OkGo.<String>get("https://lock-service.example/api/api/my_house_back?token=" + ShareprefaceUtils.readToken(this)+"&plot_id="+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext)))
        .tag(this)
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            try {
              JSONObject jsonObject = new JSONObject(response.body());
              boolean succ = jsonObject.getBoolean("succ");
              // The value is discarded, but a reply without msg throws JSONException, which skips
              // the list update.
              jsonObject.getString("msg");
               if(succ){
                 MyRoomBean myRoomBean = JSON.parseObject(response.body(), MyRoomBean.class);
                 adapter.setNewData(myRoomBean.getData());
                 // keep the click list in step with the adapter on every reload
                 listBean = myRoomBean.getData();
               }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Reached after both a successful parse and a caught JSONException, so the dialog is
            // not left open in either case.
            LoadingUtils.closeDialog(loadingDialog);
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            LoadingUtils.closeDialog(loadingDialog);
            // Shows the message carried by OkGo's error response.
            Toast.makeText(MyRoomActivity.this, response.message(), Toast.LENGTH_SHORT).show();
          }
        });

  }
}
