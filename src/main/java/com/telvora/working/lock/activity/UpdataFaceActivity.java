/*
 * Lets the user capture or pick a face photo, crop it square, upload it and register it as their
 * face. Submit opens a bottom-sheet dialog, whose capture or album button starts TakePhoto with a
 * 1:1 crop into a new temp file. TakePhoto reports back through takeSuccess, which uploads the
 * file via updataPic. Only after the upload returns a server path does faceAdd register that path
 * with the user's token. Each step starts the next one from its callback, so the order is fixed.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸录入：拍照或从相册选择人脸照片，上传后提交
 */
public class UpdataFaceActivity extends TakePhotoActivity {

    Context mContext = this;
    ImageView faceIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_face);
        faceIv = findViewById(R.id.imageview);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataPicDialog();
            }
        });
    }

    /**
     * 选择拍照或相册的dialog
     */
    private void updataPicDialog() {
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);
        // A transparent background, bottom gravity and full width make the dialog sit as a sheet
        // along the bottom edge of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // All three buttons share this listener. The exit button only dismisses the
                // dialog; the other two go on to pick a photo.
                if (v.getId() == R.id.exit_tv) return;
                // Each pick gets a fresh file, named by the current millisecond, under temp on
                // external storage, and the folder is created if it is missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                // A 1:1 aspect with TakePhoto's own cropper makes the result square, and the same
                // options serve both the camera and the gallery.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                if (v.getId() == R.id.photograph_tv)
                    getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                else
                    getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file), cropOptions);
            }
        };
        window.findViewById(R.id.photograph_tv).setOnClickListener(listener);
        window.findViewById(R.id.album_tv).setOnClickListener(listener);
        window.findViewById(R.id.exit_tv).setOnClickListener(listener);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used, and its original path is the file that gets uploaded.
        updataPic(new File(result.getImages().get(0).getOriginalPath()));
    }

    private void updataPic(File file) {
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // Posts the file as the "file" parameter without a token; the "data" field of the reply is
        // the stored picture's relative path.
        OkGo.<String>post("https://lock.example/api/api/upload")
                .tag(this)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String pic = new JSONObject(response.body()).getString("data");
                            // The uploaded copy, not the local file, is shown, so the preview
                            // reflects what the server holds.
                            GlideApp.with(mContext)
                                    .load("http://lock.example" + pic)
                                    .placeholder(R.mipmap.load_fail)
                                    .error(R.mipmap.load_fail)
                                    .into(faceIv);
                            // faceAdd runs only when the upload reply parsed, so a reply without
                            // "data" leaves the face unregistered.
                            faceAdd(pic);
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

    private void faceAdd(String pic) {
        OkGo.<String>post("https://lock.example/api/api/face_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("pic", pic)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The server's message is shown whatever the outcome; no other state
                            // changes here.
                            Toast.makeText(mContext, new JSONObject(response.body()).getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
