/*
 * Composes a neighbourhood-circle post of text and photos, filed under the category id and title
 * passed in by intent. Tapping add in the picker opens a bottom sheet to take a photo or pick one
 * from the gallery, both cropped square; TakePhotoActivity reports the result to takeSuccess,
 * which uploads the image at once. The server returns a name for each upload, kept in picName in
 * the same order as the picker's images, and submit sends the text, the joined names and the plot
 * id with the stored token.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.imagepick.ImageShowPickerBean;
import com.telvora.working.lock.imagepick.ImageShowPickerListener;
import com.telvora.working.lock.imagepick.ImageShowPickerView;
import com.telvora.working.lock.model.ImageBean;
import com.telvora.working.lock.util.Loader;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends TakePhotoActivity {

    Context mContext = this;
    private ImageShowPickerView pickerView;
    private EditText contentEt;
    //邻里圈分类
    private int id;
    /**
     * Uploaded image names, one per image in the picker and in the same order, since each name and
     * its picker entry are added together.
     */
    List<String> picName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_neighbor);
        id = getIntent().getIntExtra("id", -1);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("name"));
        contentEt = findViewById(R.id.content_et);
        pickerView = findViewById(R.id.it_picker_view);
        pickerView.setImageLoaderInterface(new Loader());
        pickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void addOnClickListener(int remainNum) {
                updataPicDialog();
            }

            @Override
            public void delOnClickListener(int position, int remainNum) {
                // Removing by the picker's position keeps picName aligned with the images still
                // shown.
                picName.remove(position);
            }

            @Override
            public void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum) {

            }
        });
        pickerView.show();
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 上传照片dialog
     * 拍照和从相册中选择照片
     */
    private void updataPicDialog() {
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the alert's own views.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Bottom gravity, full width and wrap-content height make it sit as a sheet at the foot of
        // the screen, over a transparent background.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Every button first closes the dialog; cancel stops there and starts no capture.
                if (v.getId() == R.id.exit_tv) {
                    return;
                }
                // Each capture gets a new file named by the current time in milliseconds under
                // temp on external storage; the folder is created if missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                //裁剪
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                if (v.getId() == R.id.photograph_tv) {
                    getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                } else {
                    getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file), cropOptions);
                }
            }
        };
        window.findViewById(R.id.photograph_tv).setOnClickListener(listener);
        window.findViewById(R.id.album_tv).setOnClickListener(listener);
        window.findViewById(R.id.exit_tv).setOnClickListener(listener);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is uploaded, from its original path.
        updataPic(new File(result.getImages().get(0).getOriginalPath()));
    }

    /**
     * 上传图片
     */
    private void updataPic(final File file) {
        // A loading dialog covers the upload and is closed on success, on a bad reply and on
        // network failure.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        OkGo.<String>post("https://api.example/api/api/upload")
                .tag(this)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // The name is added before the preview, and neither is added if the
                            // reply lacks data, so picName and the picker stay the same length.
                            picName.add(object.getString("data"));
                            pickerView.addData(new ImageBean(file.getPath()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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

    //发布
    private void submit() {
        // The text is not trimmed, so only a completely empty box is refused.
        String body = contentEt.getText().toString();
        if (body.length() == 0) {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // The post carries the category as type, the text as body, the image names joined by
        // commas as pic (two uploads named a and b give a,b) and a plot id read for the stored
        // phone number.
        OkGo.<String>post("https://api.example/api/neighbor/data_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("type", id)
                .params("body", body)
                .params("pic", TextUtils.join(",", picName))
                .params("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // The screen closes only when succ is true, but the server's msg is
                            // shown either way.
                            if (object.getBoolean("succ")) {
                                finish();
                            }
                            Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
}
