// Stands in for TakePhoto 4.x's TakePhotoFragment (com.jph.takephoto.app): a support Fragment that owns a TakePhoto,
// hands it the activity results and saved state, and receives its answers (overridden by the screens).
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jph.takephoto.model.TResult;

/**
 * The library's getTakePhoto wraps its TakePhoto in a proxy that asks for runtime permissions
 * first and forwards onRequestPermissionsResult; this stub builds a plain instance and handles no
 * permission results.
 */
public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private TakePhoto mTakePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        Log.i("TakePhotoFragment", "takeSuccess: " + result.getImages().get(0).getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("TakePhotoFragment", "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("TakePhotoFragment", "takeCancel");
    }
}
