/*
 * Mutable holder for four strings, appid, ret, ticket and randstr, filled either by the
 * four-argument constructor or by setters.
 */
package com.fenvidor.golf.entity;

public class CheckRotbotBean {
    private String appid;
    private String ret;
    private String ticket;
    private String randstr;

    public CheckRotbotBean() {
    }

    /**
     * Takes the values in field order appid, ret, ticket, randstr; all are strings, so swapping
     * two arguments still compiles.
     */
    public CheckRotbotBean(String appid, String ret, String ticket, String randstr) {
        this.appid = appid;
        this.ret = ret;
        this.ticket = ticket;
        this.randstr = randstr;
    }

    public String getAppid() {
        return appid;
    }

    public String getRandstr() {
        return randstr;
    }

    public String getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
