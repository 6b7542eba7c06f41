package com.fenvidor.golf.bean;

/**
 * Generic response wrapper holding an error code, an error message and a payload of type T.
 */
public class ResponseBean<T> {

    /**
     * Plain int, so an unset code reads as 0.
     */
    private int errCode;

    private String errMsg;

    private T data;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
