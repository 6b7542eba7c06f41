package com.fenvidor.golf.bean;

/**
 * An event on the bus: a code from EventCode and optional data.
 */
public class EventBean {
    private final int code;
    private final Object data;

    public EventBean(int code) {
        this(code, null);
    }

    public EventBean(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
