// Stands in for TakePhoto 4.x's TakePhotoActivity (com.jph.takephoto.app): an Activity that owns a TakePhoto, hands it
// the activity results and saved state, and receives its answers (overridden by the screens).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.model.TResult;

/**
 * The library's getTakePhoto wraps its TakePhoto in a proxy that asks for runtime permissions
 * first and forwards onRequestPermissionsResult; this stub builds a plain instance and handles no
 * permission results.
 */
public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private TakePhoto mTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhoto(this, this);
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("TakePhotoActivity", "takeSuccess: " + result.getImages().get(0).getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("TakePhotoActivity", "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("TakePhotoActivity", "takeCancel");
    }
}
