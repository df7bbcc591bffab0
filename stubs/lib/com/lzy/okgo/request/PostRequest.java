/*
 * Stand-in for OkGo 3's PostRequest: a POST with its params form-encoded, or as multipart form data
 * (each File under its key, with its file name) when a File is among them.
 */
package com.lzy.okgo.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    /**
     * Every file part is sent as application/octet-stream, whereas OkGo guesses each file's
     * content type from its file name.
     */
    private static final MediaType FILE_TYPE = MediaType.get("application/octet-stream");

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequest() {
        return new Request.Builder().url(mUrl).post(hasFile() ? multipart() : form());
    }

    private boolean hasFile() {
        for (Object value : mParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private RequestBody form() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return body.build();
    }

    private RequestBody multipart() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                body.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            } else {
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return body.build();
    }
}
