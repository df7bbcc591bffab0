/*
 * Login request params for the user/login path, assembled by BaseParamsBuilder rather than
 * SessionParamsBuilder.
 */
package com.telvora.working.locklib.api.request;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

@HttpRequest(
        path = "user/login",
        builder = BaseParamsBuilder.class
)
public class LoginParams extends RequestParams {
    public String account;
    public String mobileId;
    public String password;
    /**
     * Stays "1" unless the caller sets it.
     */
    public String deviceToken = "1";
    /**
     * Static and final, so it is the same for every login request.
     */
    public static final String osType = "android";

}
