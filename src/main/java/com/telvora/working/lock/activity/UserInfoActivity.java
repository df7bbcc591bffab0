/*
 * Lets the user view and edit their profile (nickname, self-introduction, sex, birthday and head
 * picture) and posts it to the server. onCreate reads a UserInfoBean.DataBean from the "data"
 * intent extra, and initView copies its picture path, sex and birthday into the fields headUrl,
 * sex and time. The click handlers later overwrite those fields, and save() sends them. A new head
 * picture comes through the take-photo base class: the bottom dialog starts camera or gallery
 * capture with a square crop, takeSuccess receives the result, and updataPic uploads it and
 * replaces headUrl with the server's path. Both requests are tagged with the activity so that
 * onDestroy can cancel any still running.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.UserInfoBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息页面
 */

public class UserInfoActivity extends TakePhotoActivity {

    @BindView(R.id.boy_iv)
    ImageView boyIv;
    @BindView(R.id.girl_iv)
    ImageView girlIv;
    @BindView(R.id.headpic_iv)
    ImageView headImgIv;
    @BindView(R.id.sign_et)
    TextView signEt;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.name_tv)
    TextView nameTv;

    /**
     * Profile state sent by save(): sex is 1 or 2 once chosen, headUrl is a server-relative
     * picture path, and time is the birthday text exactly as shown.
     */
    int sex = -1;
    String headUrl = "";
    String time = "";

    TimePickerView pvTime;

    Context mContext = this;

    UserInfoBean.DataBean dataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        // initView dereferences dataBean straight away, so the activity must be started with a
        // "data" extra.
        dataBean = (UserInfoBean.DataBean) getIntent().getSerializableExtra("data");

        initView();
    }

    private void initView(){
        headUrl = dataBean.getPic();
        sex = dataBean.getSex();
        nameTv.setText(dataBean.getNickname());
        signEt.setText(dataBean.getIntroduce_oneself());

        // The stored picture path is relative, so the host is prepended before loading; the same
        // placeholder shows while loading and on failure.
        GlideApp.with(mContext)
                .load("http://server.example" + dataBean.getPic())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into(headImgIv);

        // Only values 1 and 2 change an icon; any other sex leaves both icons as the layout draws
        // them, and the field keeps that value until the user taps one.
        if (1 == dataBean.getSex())
            boyIv.setImageResource(R.mipmap.boy);
        else if (2 == dataBean.getSex())
            girlIv.setImageResource(R.mipmap.girl);

        // The picture is built once here and only shown by birthday(), so a picked date survives
        // reopening the picker.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // For a date of 5 March 1990 this gives "1990年03月05日", which is stored in time and
                // sent to the server as is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");//注意月份是MM
                String dateStr = sdf.format(date);
                time = dateStr;
                birthdayTv.setText(dateStr);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确认")
                .setContentSize(18).setTitleSize(20).setTitleText("时间").setOutSideCancelable(false)
                .isCyclic(true).setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).isDialog(false)//是否显示为对话框样式
                .build();

        // Concatenating with "" turns a null birthday into the text "null", which the next line
        // and save() both test for.
        time = dataBean.getBirthday() + "";

        birthdayTv.setText("null".equals(time) ? "暂未设置" : time);
    }

    @OnClick(R.id.boy_ll)
    public void boy(){//性别：男
        // The chosen sex is kept in the field and sent by save(), and the other option's icon is
        // switched to the unselected image.
        sex = 1;
        boyIv.setImageResource(R.mipmap.boy);
        girlIv.setImageResource(R.mipmap.pay_list_false);
    }

    @OnClick(R.id.headpic_iv)
    public void headImage(){//头像
        updataPicDialog();
    }

    @OnClick(R.id.girl_ll)
    public void girl(){//性别：女
        sex = 2;
        boyIv.setImageResource(R.mipmap.pay_list_false);
        girlIv.setImageResource(R.mipmap.girl);
    }

    @OnClick(R.id.birthday_tv)
    public void birthday(){
        pvTime.show();
    }

    @OnClick(R.id.save_tv)
    public void save(){//保存

        String name = nameTv.getText().toString();
        String sign = signEt.getText().toString();

        // Checks run in this order and stop at the first failure, so only one hint toast is shown
        // per tap.
        if ("".equals(sign)){
            Toast.makeText(mContext, R.string.user_info_sign_hit, Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(name)){
            Toast.makeText(mContext, R.string.user_info_name_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects both an unset value and the "null" text produced when the profile had no
        // birthday.
        if ("".equals(time) || "null".equals(time)){
            Toast.makeText(mContext, R.string.user_info_birthday_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        /**加载框*/
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");

        // The token goes in the query string while the profile fields go as form parameters; the
        // tag lets onDestroy cancel this call.
        OkGo.<String>post("https://server.example/api/personal/personal_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("pic", headUrl)
                .params("nickname", name)
                .params("sex", sex)
                .params("birthday", time)
                .params("introduce_oneself", sign)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // On success the caller gets RESULT_OK and the activity closes, but
                            // the server's msg is still toasted on the next line either way.
                            if (succ){
                                setResult(RESULT_OK);
                                finish();
                            }

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext,"网络连接失败,请检查您的网络后重试.",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.back_rl)
    public void back(){//返回
        finish();
    }

    /**
     * 修改用户头像的dialog
     *
     */
    private void updataPicDialog() {
        // Builds a bottom sheet from a plain AlertDialog: its window gets the custom layout, a
        // transparent background, bottom gravity and full width with wrapped height.
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // The three rows map to camera capture, gallery pick and dismissal, each listener holding
        // the dialog so it can close it.
        TextView photographTv = window.findViewById(R.id.photograph_tv);
        TextView albumTv = window.findViewById(R.id.album_tv);
        TextView exitTv = window.findViewById(R.id.exit_tv);
        photographTv.setOnClickListener(new MyOnClickListener(alertDialog));
        albumTv.setOnClickListener(new MyOnClickListener2(alertDialog));
        exitTv.setOnClickListener(new MyOnClickListener3(alertDialog));
    }

    private class MyOnClickListener implements View.OnClickListener{

        private Dialog alertDialog;

        public MyOnClickListener(Dialog alertDialog) {
            super();
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            // Each capture gets a new file named by the current millisecond under a temp folder on
            // external storage; the folder is created if it is missing.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            //通过拍照获取图片并且裁剪。
            UserInfoActivity.this.getTakePhoto().onPickFromCaptureWithCrop(imageUri,  getCropOptions());
            alertDialog.dismiss();//删除图层
        }
    }

    private class MyOnClickListener2 implements View.OnClickListener {

        private Dialog alertDialog;

        public MyOnClickListener2(Dialog alertDialog) {
            super();
            this.alertDialog = alertDialog;
        }
        @Override
        public void onClick(View v) {
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            //通过相册获取图片并且裁剪
            UserInfoActivity.this.getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
            alertDialog.dismiss();//删除图层
        }
    }

    private class MyOnClickListener3 implements View.OnClickListener {

        private Dialog alertDialog;

        public MyOnClickListener3(Dialog alertDialog) {
            super();
            this.alertDialog = alertDialog;
        }
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();//删除图层
        }
    }

    /**
     * Requests a 1:1 crop done by the take-photo library's own crop screen, so head pictures come
     * back square.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1);
        builder.setAspectY(1);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is uploaded, using its original path.
        File file1 = new File(result.getImages().get(0).getOriginalPath());

        updataPic(file1);
    }

    private void updataPic(File file){
        /**加载框*/
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");

        // Uploads the file as a multipart "file" field; the reply's "data" string becomes the new
        // headUrl.
        OkGo.<String>post("https://server.example/api/api/upload")
                .tag(this)
                .params("file", file)
                .execute(new StringCallback(){

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // headUrl only changes on a parseable reply; it is not saved to the
                            // profile until the user taps save.
                            headUrl = jsonObject.getString("data");

                            GlideApp.with(mContext)
                                    .load("http://server.example" + headUrl)
                                    .placeholder(R.mipmap.load_fail)
                                    .error(R.mipmap.load_fail)
                                    .into(headImgIv);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext,"网络连接失败,请检查您的网络后重试.",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches its views after
        // it is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
