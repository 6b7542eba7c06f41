/*
 * Holds link data: a command string, mobile and schema URL strings, several untyped URL fields, a
 * boolean flag, a ttl and an optional poster section. Setters store values as given and getters
 * return them unchanged.
 */
package com.fenvidor.golf.entity;

public class HomeListLinkBean {
    private String command;
    /**
     * mobileShortUrl, shortUrl, url and weAppInfo are typed Object, so a caller must check the
     * runtime type before treating any of them as a String.
     */
    private Object mobileShortUrl;
    private String mobileUrl;
    private boolean onlyWechat;
    /**
     * Null until set, so reading getMiniCode needs a null check on getPosterContent first.
     */
    private PosterContentBean posterContent;
    private String schemaUrl;
    private Object shortUrl;
    /**
     * Plain int with no unit given; it reads 0 when never set.
     */
    private int ttl;
    private Object url;
    private Object weAppInfo;

    public String getCommand() {
        return command;
    }

    public Object getMobileShortUrl() {
        return mobileShortUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public PosterContentBean getPosterContent() {
        return posterContent;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public Object getShortUrl() {
        return shortUrl;
    }

    public int getTtl() {
        return ttl;
    }

    public Object getUrl() {
        return url;
    }

    public Object getWeAppInfo() {
        return weAppInfo;
    }

    public boolean isOnlyWechat() {
        return onlyWechat;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setMobileShortUrl(Object mobileShortUrl) {
        this.mobileShortUrl = mobileShortUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setOnlyWechat(boolean onlyWechat) {
        this.onlyWechat = onlyWechat;
    }

    public void setPosterContent(PosterContentBean posterContent) {
        this.posterContent = posterContent;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public void setShortUrl(Object shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public void setWeAppInfo(Object weAppInfo) {
        this.weAppInfo = weAppInfo;
    }

    /**
     * Static nested, so it is created without an enclosing HomeListLinkBean.
     */
    public static class PosterContentBean {
        private String miniCode;

        public String getMiniCode() {
            return miniCode;
        }

        public void setMiniCode(String miniCode) {
            this.miniCode = miniCode;
        }
    }
}
