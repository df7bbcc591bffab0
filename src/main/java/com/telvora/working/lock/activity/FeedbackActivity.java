/*
 * Collects user feedback on one screen and posts it to a server. On creation the activity binds
 * its views, sets up the image picker and requests the list of feedback categories, which it shows
 * as single-choice tags. Adding a picture opens a bottom dialog to take a photo or pick one from
 * the gallery. Each cropped result is uploaded at once, and the name the server returns goes into
 * picName while the picker shows the local file. On submit, commit reads the chosen tag, joins the
 * stored picture names into a JSON array string, requires a phone number and posts everything. A
 * successful reply swaps the form for the finished panel.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.telvora.working.lock.R;
import com.telvora.working.lock.imagepick.ImageShowPickerBean;
import com.telvora.working.lock.imagepick.ImageShowPickerListener;
import com.telvora.working.lock.imagepick.ImageShowPickerView;
import com.telvora.working.lock.model.FeedBackTypeBean;
import com.telvora.working.lock.model.ImageBean;
import com.telvora.working.lock.util.Loader;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends TakePhotoActivity {
    @BindView(R.id.it_picker_view)
    ImageShowPickerView pickerView;
    @BindView(R.id.type1_tv)
    TextView type1Tv;
    @BindView(R.id.type2_tv)
    TextView type2Tv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.number_et)
    EditText numberEt;
    @BindView(R.id.before_ll)
    LinearLayout beforeLL;
    @BindView(R.id.finish_ll)
    LinearLayout finishLL;
    @BindView(R.id.flowlayout)
    TagFlowLayout tagFlowLayout;
    /**
     * The activity itself, kept so anonymous callbacks can use it as a Context where this would
     * mean the inner class.
     */
    Context mContext = this;
    //反馈类型
    int type = 1;
    /**
     * Category reply parsed in getType; commit reads it to turn the selected tag position into a
     * category id.
     */
    FeedBackTypeBean bean;
    /**
     * Server-side names of uploaded pictures, in upload order. Names are added in updataPic's
     * success callback and removed by position when the picker deletes an image.
     */
    List<String> picName = new ArrayList<>();

    /**
     * Binding must follow setContentView so the views exist, and must come before initView, which
     * uses pickerView. getType only starts an asynchronous request; the tags appear when it
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
        getType();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //设置添加图片按钮
        pickerView.setImageLoaderInterface(new Loader());
        // Add opens the photo-source dialog. Delete drops the uploaded name at the same position,
        // which lines up because a name and its preview are appended together on upload success.
        pickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void addOnClickListener(int index) {
                updataPicDialog();
            }

            @Override
            public void delOnClickListener(int position, int index) {
                picName.remove(position);
            }

            @Override
            public void picOnClickListener(List<ImageShowPickerBean> list, int position, int index) {

            }
        });
        pickerView.show();

    }

    /**
     * button点击事件
     */
    @OnClick(R.id.history_iv)
    public void history() {
        // Opens the list of past feedback.
        startActivity(new Intent(mContext, FeedBackListActivity.class));
    }

    @OnClick(R.id.type1_tv)
    public void type1() {
        // Highlights the first fixed type view and dims the second. commit later overwrites type
        // with the selected tag's server id.
        type = 1;
        type1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        type1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_true));
        type2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        type2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_false));
    }

    @OnClick(R.id.type2_tv)
    public void type2() {
        // Mirror of type1, highlighting the second view.
        type = 2;
        type1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        type1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_false));
        type2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        type2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_true));
    }

    /**
     * 上传照片dialog
     * 拍照和从相册中选择照片
     */
    private void updataPicDialog() {
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // AlertDialog's own content instead of being replaced when the dialog is created.
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);
        //设置窗口显示位置
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);//进入动画
        // Full width, wrapped height and bottom gravity make the dialog a sheet along the bottom
        // edge.
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度为屏幕宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应
        window.setAttributes(p);     //设置生效

        TextView photograph = window.findViewById(R.id.photograph_tv);
        TextView album = window.findViewById(R.id.album_tv);
        TextView exit = window.findViewById(R.id.exit_tv);


        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each capture gets a fresh file under a temp folder in external storage, named
                // with the current time in milliseconds. Parent folders are created first because
                // the Uri is handed to the picker as the target for the cropped image.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                //裁剪
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                // The dialog closes right after the request; the result arrives later in
                // takeSuccess, takeFail or takeCancel.
                alertDialog.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same temp-file setup as the camera path, here with the gallery as the source.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                //裁剪
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());

                alertDialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 获取图片裁剪参数
     *
     * @return
     */
    private CropOptions getCropOptions() {
        // An aspect of 1 by 1 gives square crops, and setWithOwnCrop(true) selects the library's
        // own crop screen.
        CropOptions.Builder builder = new CropOptions.Builder();

        //设置裁剪比例
        builder.setAspectX(1).setAspectY(1);

        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is used, and the file at its original path is
        // uploaded.
        File file = new File(result.getImages().get(0).getOriginalPath());
        updataPic(file);

    }


    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel just defer to the parent, so nothing is uploaded and picName is
        // unchanged.
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * 上传图片
     */
    private void updataPic(final File file) {
        // A loading dialog covers the upload, and both callbacks close it.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>post("https://kd.example/api/api/upload")
                .tag(this)
                .params("file", file).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // The data field of the reply is the stored name. The name and the preview are
                // added together so picker positions stay aligned with picName.
                try {
                    JSONObject object = new JSONObject(response.body());
                    picName.add(object.getString("data"));
                    pickerView.addData(new ImageBean(file.getPath()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so a malformed reply still closes the dialog, though no
                // picture is added.
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取反馈类型
    private void getType() {
        // The saved token is sent as a query parameter, and the request is tagged with this
        // activity.
        OkGo.<String>get("https://kd.example/api/api/complaint_type_back?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Only a reply with succ true builds the tags; otherwise the flow layout stays
                    // empty.
                    boolean succ = object.getBoolean("succ");
                    if (succ) {
                        bean = JSON.parseObject(response.body(), FeedBackTypeBean.class);
                        // Tag labels are collected in the same order as bean's data list, so in
                        // commit a tag position indexes straight into that list.
                        final List<String> types = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            types.add(bean.getData().get(i).getType());
                        }
                        TagAdapter adapter = new TagAdapter<String>(types) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // Each tag is built in code as a centered label 80 by 30 dp with
                                // 10 dp margins, starting in the unselected style.
                                TextView tv = new TextView(mContext);
                                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_false));
                                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                                tv.setTextSize(14);
                                tv.setText(s);
                                tv.setGravity(Gravity.CENTER);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(mContext, 80), SizeUtils.dp2px(mContext, 30));
                                params.setMargins(SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 10));
                                tv.setLayoutParams(params);
                                return tv;
                            }

                            @Override
                            public void onSelected(int position, View view) {
                                // onSelected and unSelected swap background and text color, using
                                // the same styling as type1 and type2.
                                super.onSelected(position, view);
                                TextView tv = ((TextView) view);
                                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_true));
                                tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                            }

                            @Override
                            public void unSelected(int position, View view) {
                                super.unSelected(position, view);
                                TextView tv = ((TextView) view);
                                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.feedback_false));
                                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                            }
                        };
                        // The first tag starts selected and at most one can be chosen, so commit
                        // normally finds exactly one position.
                        adapter.setSelectedList(0);
                        tagFlowLayout.setMaxSelectCount(1);
                        tagFlowLayout.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows the message of the failed response.
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //提交信息给服务器
    @OnClick(R.id.commite_tv)
    public void commit() {
        // getSelectedList holds tag positions. With the maximum count at one, the first entry is
        // the choice, and an empty list stops the submit.
        Object selected[] = tagFlowLayout.getSelectedList().toArray();
        if (selected.length == 0) {
            Toast.makeText(mContext, "请选择分类标签", Toast.LENGTH_SHORT).show();
            return;
        }
        // The position maps to a category id. For example, selecting the third tag gives index 2,
        // and the id of the third entry in bean's data is sent as type.
        int id = (int) selected[0];
        type = bean.getData().get(id).getId();
        String pic = "";
        // Builds a JSON array of quoted names by hand. No names gives [], one name a gives ["a"],
        // and a, b, c give ["a","b","c"]: the first name adds the opening bracket and a comma,
        // middle names add a comma, and the last adds the closing bracket.
        if (picName.size() == 0) {
            pic = "[]";
        } else if (picName.size() == 1) {
            pic = "[\"" + picName.get(0) + "\"]";
        } else {
            for (int i = 0; i < picName.size(); i++) {
                if (i == 0) {
                    pic = "[" + "\"" + picName.get(i) + "\"" + ",";
                } else if (i == picName.size() - 1) {
                    pic = pic + "\"" + picName.get(i) + "\"" + "]";
                } else {
                    pic = pic + "\"" + picName.get(i) + "\"" + ",";
                }
            }
        }

        // The remarks text is sent even when empty; only the phone number is required.
        String content = contentEt.getText().toString();
        String number = numberEt.getText().toString();
        if (number.length() == 0) {
            Toast.makeText(mContext, R.string.feedback_show, Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // Posts the remarks, phone, category id and picture list, plus a plot_id read by readDCD
        // for the saved phone.
        OkGo.<String>post("https://kd.example/api/api/complaint_add?token="
                + ShareprefaceUtils.readToken(mContext)).tag(this)
                .params("remarks", content)
                .params("tel", number)
                .params("type", type)
                .params("pic", pic)
                .params("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    boolean succ = object.getBoolean("succ");
                    String msg = object.getString("msg");
                    // On success the form panel is hidden and the finished panel is shown. The
                    // server's msg appears as a toast either way.
                    if (succ) {
                        beforeLL.setVisibility(View.GONE);
                        finishLL.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closed after the try so a JSON error still dismisses the dialog.
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

}
