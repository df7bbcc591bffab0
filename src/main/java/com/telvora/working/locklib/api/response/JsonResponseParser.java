/*
 * Turns a response body into an object with Gson, using the full generic resultType so nested
 * payload types such as BaseResponse data survive.
 */
package com.telvora.working.locklib.api.response;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {

	/**
	 * Empty, so this parser rejects no response before parsing.
	 */
	@Override
	public void checkResponse(UriRequest request) throws Throwable {

	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
		// A new Gson is built per call; resultClass is not used.
		return new Gson().fromJson(result, resultType);
	}
}
