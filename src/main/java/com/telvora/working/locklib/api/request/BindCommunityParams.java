/*
 * Request params for the user/bindDefaultPark path, assembled by SessionParamsBuilder and carrying
 * a single parkId field.
 */
package com.telvora.working.locklib.api.request;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

@HttpRequest(
        path = "user/bindDefaultPark",
        builder = SessionParamsBuilder.class
)
public class BindCommunityParams extends RequestParams {
    public String parkId;
    
    
}
