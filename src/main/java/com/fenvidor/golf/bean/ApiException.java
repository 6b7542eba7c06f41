package com.fenvidor.golf.bean;

/**
 * A failed request: the backend's errCode (or the HTTP status, or -1 when no answer came), its
 * message, and the data the answer carried, if any.
 */
public class ApiException<T> {
    private final int code;
    private final String errMsg;
    private final T data;

    public ApiException(int code, String errMsg, T data) {
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
