/*
 * Generic response whose data payload type is chosen per use and parsed from JSON; page and rows
 * map onto pageNo and pageLen.
 */
package com.telvora.working.locklib.api.response;

import com.google.gson.annotations.SerializedName;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseResponse<T> extends AbstractResponse{
	private T data;
	@SerializedName("page")
	public int pageNo;

	@SerializedName("rows")
	public int pageLen;

	/**
	 * Stays 0 when the JSON has no total.
	 */
	public int total = 0;

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
