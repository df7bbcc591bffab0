/*
 * Stand-in for OkGo 3's StringCallback: the body is read as text; onError logs the failure and may be overridden.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        Log.w("OkGo", response.message(), response.getException());
    }
}
