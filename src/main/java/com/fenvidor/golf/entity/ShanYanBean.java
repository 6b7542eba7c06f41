package com.fenvidor.golf.entity;

/**
 * The one-key login result on code 1000: {"token":"..."}.
 */
public class ShanYanBean {
    private String token;

    public String getToken() {
        return token;
    }
}
