package com.telvora.working.locklib.api.request;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.DefaultParamsBuilder;

/**
 * Puts the request's path under the lock API; xUtils itself adds the request's public fields.
 */
public class BaseParamsBuilder extends DefaultParamsBuilder {
    private static final String API_HOST = "https://lock.example/api/";

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        return API_HOST + httpRequest.path();
    }
}
