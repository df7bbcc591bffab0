/*
 * Offers an app update and installs it. checkUpdateInfo shows the notes; the positive button
 * starts downloadApk, which streams the APK with OkHttp into a file in the app's external files
 * directory and updates a progress dialog. When the download completes, installApk hands the file
 * to the system installer; any failure dismisses the dialog and shows a toast. OkHttp calls back
 * on a background thread, so every UI step is posted to the main-thread handler.
 */
package com.telvora.working.lock.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers the new version with its notes, then downloads the APK and hands it to the installer.
 */
public class UpdateManager {

    /**
     * Dialogs are shown with this context, so it has to be one that can show windows, such as an
     * activity.
     */
    private Context mContext;
    private String mUpdateMsg;
    private String mApkUrl;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper because the OkHttp callbacks run off the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String updateMsg, String apkUrl) {
        mContext = context;
        mUpdateMsg = updateMsg;
        mApkUrl = apkUrl;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage(mUpdateMsg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void downloadApk() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // The dialog cannot be cancelled, so it stays until the success or the failure path
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The file name is fixed, so each download overwrites the previous file.
        final File apkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
        new OkHttpClient().newCall(new Request.Builder().url(mApkUrl).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply is turned into an IOException so that it takes the same
                    // failure path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; progress then stays at
                    // 0 while the file is still written.
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            done += count;
                            if (total > 0) {
                                // The multiplication is done in long before the division; for
                                // example, 3,000,000 of 12,000,000 bytes gives 25.
                                final int progress = (int) (done * 100 / total);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.setProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after try-with-resources has closed the file, so the installer sees
                    // the complete APK.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            installApk(apkFile);
                        }
                    });
                } catch (IOException e) {
                    // Reuses the failure callback so the dialog is dismissed and the toast is
                    // shown.
                    onFailure(call, e);
                } finally {
                    // Closes the response on success and failure alike.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        Toast.makeText(mContext, "下载失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
