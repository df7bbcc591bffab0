package com.telvora.working.locklib.api.response;

/**
 * The fields every lock API answer carries.
 */
public abstract class AbstractResponse {
    public int code;
    public String msg;
}
