package com.telvora.working.locklib.api.request;

import com.telvora.working.locklib.common.UserDefaults;

import org.xutils.http.RequestParams;

/**
 * Like BaseParamsBuilder, and sends the stored session token with the request.
 */
public class SessionParamsBuilder extends BaseParamsBuilder {

    @Override
    public void buildParams(RequestParams params) {
        params.addParameter("token", UserDefaults.defaults().getToken());
    }
}
