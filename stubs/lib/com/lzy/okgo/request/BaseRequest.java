/*
 * Stand-in for OkGo 3's shared request base: tag, params and execute. The tag goes on the OkHttp request, so
 * the client's dispatcher can find and cancel requests by tag. The answer is posted to the main thread:
 * onSuccess for a 2xx status, else onError with the reason phrase (or the failure) and a non-null exception;
 * a cancelled request's answer is not delivered.
 * One OkHttp client with OkHttp's defaults serves all requests, so the JVM's proxy and TLS settings apply.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class BaseRequest<T, R extends BaseRequest> {
    private static OkHttpClient sClient;

    protected final String mUrl;
    /** values are Strings, or Files for a multipart upload; a key set again replaces its value */
    protected final Map<String, Object> mParams = new LinkedHashMap<>();
    private Object mTag;

    protected BaseRequest(String url) {
        mUrl = url;
    }

    /** the OkHttp request for this URL, method and params */
    protected abstract Request.Builder newRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        return param(key, value);
    }

    public R params(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        return param(key, file);
    }

    @SuppressWarnings("unchecked")
    private R param(String key, Object value) {
        mParams.put(key, value);
        return (R) this;
    }

    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = newRequest().tag(mTag).build();
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(mainHandler, call, callback, new Response<T>(null, e.toString(), e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        IOException failure = new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                        deliver(mainHandler, call, callback, new Response<T>(null, rawResponse.message(), failure), false);
                        return;
                    }
                    T body = callback.convertResponse(rawResponse);
                    deliver(mainHandler, call, callback, new Response<>(body, rawResponse.message(), null), true);
                } catch (Throwable e) {
                    deliver(mainHandler, call, callback, new Response<T>(null, e.toString(), e), false);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** cancels the queued and running requests with that tag */
    public static void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(client().dispatcher().queuedCalls());
        calls.addAll(client().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static <T> void deliver(Handler mainHandler, final Call call, final Callback<T> callback,
                                   final Response<T> response, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
