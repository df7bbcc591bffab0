/*
 * Stand-in for OkGo 3's callback contract: turns the HTTP answer into the body type, then hears the outcome
 * on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** runs on the network thread, for a 2xx answer */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
