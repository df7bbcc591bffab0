/*
 * Collects a repair request for a chosen phone type and posts it to the server. The screen opens
 * with the category and type picked in PhoneClassifyActivity. The user picks a service time in
 * HopeTimeActivity and then either a room in MyRoomActivity (way 1) or way 2. Those results come
 * back through onActivityResult into period, hopeTime, doorId, unitId and way. submit() checks the
 * fields in a fixed order, shows a loading dialog, sends everything as a form post and closes the
 * screen when the server reports success.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRepairActivity extends BaseActivity {
    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.community_name_tv)
    TextView communityTv;

    @BindView(R.id.hope_time_tv)
    TextView hopeTimeTv;

    @BindView(R.id.name_et)
    EditText nameEt;

    @BindView(R.id.phone_et)
    EditText phoneEt;

    @BindView(R.id.describe_et)
    EditText describeEt;

    @BindView(R.id.way1_iv)
    ImageView way1Iv;

    @BindView(R.id.way2_iv)
    ImageView way2Iv;

    /**
     * Request codes for the two pickers; onActivityResult accepts a result only with the matching
     * result code, 105 for the room and 109 for the time, so a cancelled picker changes nothing.
     */
    final static int SELECT_ROOM_REQUEST = 104;

    final static int SELECT_ROOM_RESULT = 105;

    final static int HOPE_TIME_REQUEST = 108;

    final static int HOPE_TIME_RESULT = 109;

    String name = "";

    String title = "";

    /**
     * period and hopeTime stay -1 until a time is picked, and doorId and unitId stay -1 until a
     * room is picked.
     */
    int period = -1;
    int hopeTime = -1;
    int doorId = -1;
    int unitId = -1;
    int sid = -1;
    int mid = -1;

    /**
     * -1 means no way is chosen; a room pick sets 1 and a tap on way2_ll sets 2.
     */
    int way = -1;

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_repair);
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        // sid is the type id and mid the category id from the previous screen, each -1 if missing.
        sid = getIntent().getIntExtra("sid", -1);
        mid = getIntent().getIntExtra("mid", -1);
        initView();
    }

    private void initView() {
        // The type name from "title" goes into nameTv and the category name into titleTv.
        nameTv.setText(title);
        titleTv.setText(name);
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit_tv)
    public void submit() {
        // The checks run in this order and stop at the first gap: way, period, name, description;
        // the phone number and hope time are not required.
        if (-1 == way) {
            showToast(R.string.appointment_hint);
            return;
        }
        if (period == -1) {
            showToast(R.string.repair_show_tip2);
            return;
        }
        // An unset hopeTime is sent as an empty string and a set one as its decimal text, so 5
        // becomes "5".
        String hopeTimeText = -1 == hopeTime ? "" : hopeTime + "";
        String nameText = nameEt.getText().toString();
        if ("".equals(nameText)) {
            showToast(R.string.appointment_name);
            return;
        }
        String tel = phoneEt.getText().toString();
        String describe = describeEt.getText().toString();
        if ("".equals(describe)) {
            showToast(R.string.appointment_describe);
            return;
        }

        Log.e("main", "sid  " + sid);
        Log.e("main", "mid  " + mid);
        Log.e("main", "unitId  " + unitId);
        Log.e("main", "doorId  " + doorId);

        // Created before the request so both callbacks can close it.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");

        // plot_id comes from the same preference lookup that selectRoom uses, so the chosen room
        // and the request refer to the same plot.
        OkGo.<String>post("https://app.example/api/family/family_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("door_id", doorId)
                .params("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .params("tel", tel)
                .params("hope_time", hopeTimeText)
                .params("period", period)
                .params("describe", describe)
                .params("name", nameText)
                .params("way", way)
                .params("sid", sid)
                .params("mid", mid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // On success the screen closes; on failure it stays open with its
                            // input so the user can send again, and in both cases the server's msg
                            // is shown.
                            if (succ) {
                                finish();
                            }
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog also closes when the body lacks
                        // "succ" or "msg".
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        // Unlike the other screens, this error toast shows a fixed message rather
                        // than response.message().
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @OnClick(R.id.hope_time_rl)
    public void time() {
        Intent intent = new Intent(this, HopeTimeActivity.class);
        startActivityForResult(intent, HOPE_TIME_REQUEST);
    }

    @OnClick(R.id.way2_ll)
    public void way() {
        // Picking way 2 shows its icon as selected and the other as not; doorId and unitId from an
        // earlier room pick are kept.
        way = 2;
        way1Iv.setImageResource(R.mipmap.hope_time_false);
        way2Iv.setImageResource(R.mipmap.hope_time_true);
    }

    @OnClick(R.id.select_room_rl)
    public void selectRoom() {
        Intent intent = new Intent(this, MyRoomActivity.class);
        // The picker gets the current plot id and name, both read under the key from readPhone.
        intent.putExtra("id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
        intent.putExtra("title", ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext)));
        startActivityForResult(intent, SELECT_ROOM_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (HOPE_TIME_REQUEST == requestCode && HOPE_TIME_RESULT == resultCode) {
            // HopeTimeActivity returns period and hopeTime as ints, each -1 if absent, plus a
            // display string for the chosen time.
            period = data.getIntExtra("period", -1);
            hopeTime = data.getIntExtra("hopeTime", -1);
            String time = data.getStringExtra("time");
            hopeTimeTv.setText(time);
        } else if (SELECT_ROOM_REQUEST == requestCode && SELECT_ROOM_RESULT == resultCode) {
            unitId = data.getIntExtra("unitId", -1);
            doorId = data.getIntExtra("doorId", -1);
            String community = ShareprefaceUtils.readDCName(mContext, ShareprefaceUtils.readPhone(mContext));
            // The plot name and the returned room text are joined with no separator, so "Park" and
            // "3-201" show as "Park3-201".
            community += data.getStringExtra("community");
            communityTv.setText(community);
            // picking a room selects the first way
            way = 1;
            way1Iv.setImageResource(R.mipmap.hope_time_true);
            way2Iv.setImageResource(R.mipmap.hope_time_false);
        }
    }

}
