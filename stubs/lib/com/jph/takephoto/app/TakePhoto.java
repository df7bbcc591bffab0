// Stands in for TakePhoto 4.x's TakePhoto (com.jph.takephoto.app): starts the camera (writing to the given file through
// the app's FileProvider) or the gallery for a result, cuts the picture to the crop aspect around its centre, writes it
// as JPEG to the given output file and answers takeSuccess with that file's path; a cancelled pick answers takeCancel,
// a failed one takeFail.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike TakePhoto 4.x, where TakePhoto is an interface and cropping opens a crop screen, this
 * stub crops with no user step: it keeps the largest centred part in the aspect of the
 * CropOptions, ignores their other settings and does no compression.
 */
public class TakePhoto {
    private static final int REQUEST_CAPTURE = 0x7101;
    private static final int REQUEST_GALLERY = 0x7102;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final TakeResultListener mListener;
    private Uri mOutUri;
    private CropOptions mCropOptions;

    TakePhoto(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mFragment = null;
        mListener = listener;
    }

    TakePhoto(Fragment fragment, TakeResultListener listener) {
        mActivity = null;
        mFragment = fragment;
        mListener = listener;
    }

    public void onPickFromCaptureWithCrop(Uri outUri, CropOptions options) {
        mOutUri = outUri;
        mCropOptions = options;
        // the camera app writes into the caller's file through the app's FileProvider (stubs/lib/res/xml)
        Context context = context();
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(outUri.getPath()));
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions options) {
        mOutUri = outUri;
        mCropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("takePhotoOutUri")) {
            mOutUri = savedInstanceState.getParcelable("takePhotoOutUri");
            mCropOptions = new CropOptions.Builder().setAspectX(savedInstanceState.getInt("takePhotoAspectX"))
                    .setAspectY(savedInstanceState.getInt("takePhotoAspectY")).create();
        }
    }

    void onSaveInstanceState(Bundle outState) {
        if (mOutUri != null) {
            outState.putParcelable("takePhotoOutUri", mOutUri);
            outState.putInt("takePhotoAspectX", mCropOptions.getAspectX());
            outState.putInt("takePhotoAspectY", mCropOptions.getAspectY());
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        TResult result = new TResult(new TImage(mOutUri.getPath()));
        Uri source = requestCode == REQUEST_CAPTURE ? mOutUri : data == null ? null : data.getData();
        try {
            writeCropped(source);
        } catch (IOException | RuntimeException e) {
            mListener.takeFail(result, e.toString());
            return;
        }
        mListener.takeSuccess(result);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(new TResult(new TImage(mOutUri.getPath())), "没有可用的相机或相册");
        }
    }

    /** Reads the picture at {@code source}, keeps the largest centred part in the crop aspect, writes it to mOutUri. */
    private void writeCropped(Uri source) throws IOException {
        if (source == null) {
            throw new FileNotFoundException("没有选中图片");
        }
        Bitmap bitmap;
        try (InputStream in = context().getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("不是图片: " + source);
        }
        int aspectX = mCropOptions.getAspectX();
        int aspectY = mCropOptions.getAspectY();
        if (aspectX > 0 && aspectY > 0) {
            // For a 4000×3000 picture and aspect 1:1 the width is min(4000, 3000) = 3000 and the
            // height is 3000, cut from x 500, y 0.
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    width, height);
        }
        try (OutputStream out = new FileOutputStream(mOutUri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Context context() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
