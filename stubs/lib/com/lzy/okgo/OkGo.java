/*
 * Stand-in for OkGo 3's entry point (com.lzy.okgo.OkGo): get/post start a request that runs on OkHttp 3;
 * getInstance().cancelTag(tag) cancels the requests started with that tag, whose answers are then not delivered.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo sInstance = new OkGo();

    public static OkGo getInstance() {
        return sInstance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void cancelTag(Object tag) {
        BaseRequest.cancel(tag);
    }
}
