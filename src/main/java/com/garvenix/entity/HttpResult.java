/*
 * Generic response envelope holding an int code, a msg string and a payload of type T.
 */
package com.garvenix.entity;

public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public HttpResult() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
