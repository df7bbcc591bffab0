/*
 * Response with no fields beyond AbstractResponse, parsed from JSON.
 */
package com.telvora.working.locklib.api.response;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DefaultResponse extends AbstractResponse { }
