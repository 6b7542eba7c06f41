/*
 * One report record: an int type id, a map of content values, a long time value and a uid string.
 */
package com.fenvidor.golf.bean;

import java.util.Map;

public class ReportData {
    private int cid; // 类型 ID
    private Map<String, Object> ct; // 内容
    private long t; // 时间
    private String uid;

    public ReportData() {
    }

    public ReportData(int cid, Map<String, Object> ct, long t, String uid) {
        this.cid = cid;
        this.ct = ct;
        this.t = t;
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    /**
     * Returns the map itself, so later changes by the caller show in this record; its values are
     * untyped Object.
     */
    public Map<String, Object> getCt() {
        return ct;
    }

    public long getT() {
        return t;
    }

    public String getUid() {
        return uid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCt(Map<String, Object> ct) {
        this.ct = ct;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
