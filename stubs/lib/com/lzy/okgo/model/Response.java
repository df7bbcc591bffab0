/*
 * Stand-in for OkGo 3's Response: the converted body, the HTTP reason phrase (or the failure's text) and,
 * for a failed request, its exception.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T mBody;
    private final String mMessage;
    private final Throwable mException;

    public Response(T body, String message, Throwable exception) {
        mBody = body;
        mMessage = message;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public String message() {
        return mMessage;
    }

    public Throwable getException() {
        return mException;
    }
}
