/*
 * Gathers an owner's details and submits them. The community and room are picked in child
 * activities started for a result, and onActivityResult stores the returned ids. The role is
 * picked from a string array through an OptionPicker. commit() checks that name, card number,
 * community, room and role are all set, then uploadCommunity() posts them with the stored token
 * while a loading dialog is shown. Every id starts at -1, which means "not chosen yet".
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.CommunityBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerAuthenticationActivity extends BaseActivity {
    @BindView(R.id.card_et)
    EditText cardEt;
    @BindView(R.id.communityname_tv)
    TextView communityNameTv;
    @BindView(R.id.who_tv)
    TextView whoTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.room_tv)
    TextView roomTv;
    /**
     * The value -1 marks a field as unset, and commit() checks id, doorId and whoNum against it.
     */
    int id = -1, cityId = -1, unitId = -1, floorId = -1, doorId = -1, whoNum = -1;
    OptionPicker picker;
    Context mContext = this;
    /**
     * The chosen community's name, passed on to the room picker.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_authentication);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        final String[] who = getResources().getStringArray(R.array.who);
        picker = new OptionPicker(this, who);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                // The value sent to the server is one-based, so the first option becomes 1 and any
                // pick clears the -1 check in commit().
                whoNum = position+1;
                whoTv.setText(who[position]);
            }
        });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @OnClick(R.id.community_rl)
    public void selectCommunity() {
        // Request code 102 is matched with result code 103 in onActivityResult.
        startActivityForResult(new Intent(this, SelectCommunityActivity.class), 102);
    }

    @OnClick(R.id.who_rl)
    public void who() {
        picker.show();
    }

    @OnClick(R.id.room_rl)
    public void selectroom() {
        // Room choices depend on the community, so the community must be picked first.
        if (-1 == id) {
            showToast("请先选择小区");
            return;
        }
        Intent intent = new Intent(this, SelectRoomActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        startActivityForResult(intent, 104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code counts only with its matching result code, so a cancelled picker
        // changes nothing.
        if (102 == requestCode && 103 == resultCode) {
            CommunityBean.DataBean dataBean = (CommunityBean.DataBean) data.getSerializableExtra("data");
            id = dataBean.getId();
            cityId = data.getIntExtra("cityId", -1);
            title=dataBean.getName();
            communityNameTv.setText(dataBean.getName());
        } else if (104 == requestCode && 105 == resultCode) {
            // A missing extra leaves the field at -1, and only doorId is checked later.
            unitId = data.getIntExtra("unitId", -1);
            floorId = data.getIntExtra("floorId", -1);
            doorId = data.getIntExtra("doorId", -1);
            roomTv.setText(data.getStringExtra("community"));
        }
    }

    @OnClick(R.id.commit_tv)
    public void commit() {
        String name = nameEt.getText().toString();
        String cardId = cardEt.getText().toString();
        // Only an exactly empty string is rejected, so input of only spaces passes.
        if ("".equals(name)) {
            showToast("请填写姓名");
            return;
        }
        if ("".equals(cardId)) {
            showToast("请填写身份证");
            return;
        }
        if (-1 == id) {
            showToast("请选择小区");
            return;
        }
        // Only the door is checked here, so a missing unit or floor is sent as -1.
        if (-1 == doorId) {
            showToast("请选择房间号");
            return;
        }
        if(-1==whoNum){
            showToast("请选择身份");
            return;
        }
        uploadCommunity(name, cardId);
    }

    private void uploadCommunity(String name, String cardId) {

        // Every path in the callbacks below closes this dialog.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        PostRequest<String> postRequest = OkGo.<String>post("https://lock.example/api/api/my_house_add?token="
                + ShareprefaceUtils.readToken(this)).tag(this);
        // The parameters come from the fields set in onActivityResult and the picker listener,
        // plus the two validated text inputs.
        postRequest.params("cid", cityId);
        postRequest.params("pid", id);
        postRequest.params("unit_id", unitId);
        postRequest.params("fid", floorId);
        postRequest.params("did", doorId);
        postRequest.params("sf", whoNum);
        postRequest.params("name", name);
        postRequest.params("card_id", cardId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (object.getBoolean("succ")) {
                        // On success the screen closes, and the server's message is still shown
                        // below either way.
                        finish();
                    }
                    showToast(object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try and catch, so the dialog also closes when the body is
                // not valid JSON.
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(OwnerAuthenticationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
