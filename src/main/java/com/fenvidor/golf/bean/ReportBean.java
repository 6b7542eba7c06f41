/*
 * Envelope for a batch of report records: one set of app, device and version strings alongside the
 * list of ReportData entries in datas.
 */
package com.fenvidor.golf.bean;

import java.util.List;

public class ReportBean {
    private String appid;
    private String appver;
    private List<ReportData> datas;
    private String did;
    private String ostype;
    private String osver;
    private String sdkver;

    public String getAppid() {
        return appid;
    }

    public String getAppver() {
        return appver;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes what this bean holds; it stays
     * null until setDatas is called.
     */
    public List<ReportData> getDatas() {
        return datas;
    }

    public String getDid() {
        return did;
    }

    public String getOstype() {
        return ostype;
    }

    public String getOsver() {
        return osver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setDatas(List<ReportData> datas) {
        this.datas = datas;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }
}
