/*
 * Wraps a caller's xUtils callback and screens each parsed result before passing it on. Errors,
 * cancels and finish calls are forwarded unchanged. On response code 10010 the caller gets
 * onCancelled and onFinished instead of onSuccess, and the stored token and user defaults are
 * cleared.
 */
package com.telvora.working.locklib.api;

import android.util.Log;

import com.telvora.working.locklib.api.response.AbstractResponse;
import com.telvora.working.locklib.common.UserDefaults;

import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.x;

public class DefaultCallback<T> implements Callback.TypedCallback<T> {
    private Callback.CommonCallback<T> callback;
    /**
     * Returned from getLoadType so xUtils knows which type to parse the body into.
     */
    private final Type resultType;

    public DefaultCallback(Callback.CommonCallback<T> callback, Type resultType) {
        this.callback = callback;
        this.resultType = resultType;

    }

    @Override
    public Type getLoadType() {
        return resultType;
    }

    @Override
    public void onSuccess(T result) {
        if (result != null && !(result instanceof String)) { // 当result不为空且不是返回字符串

            if (result instanceof AbstractResponse) { // 正常数据
                if (((AbstractResponse) result).code == 10010) { // token过期

                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("main","登录时效");
                        }
                    });

                    // For this result the wrapped callback sees a cancel with a null exception,
                    // then finish, and never onSuccess.
                    callback.onCancelled(null);
                    callback.onFinished();

                    // The session is cleared only after the caller has been notified.
                    UserDefaults.defaults().setToken(null);
                    UserDefaults.defaults().clear();

                } else {
                    callback.onSuccess(result);
                }
            } else { // 异常数据
                // Any parsed object that is not an AbstractResponse becomes an error, reported
                // with isOnCallback false.
                callback.onError(new Exception("服务器返回的数据格式不正确"), false);

            }
        } else { // 为空或返回的字符串
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        callback.onError(throwable, isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        callback.onCancelled(e);
    }

    @Override
    public void onFinished() {
        callback.onFinished();
    }
}
