/*
 * Lists the known cloud config entries, each pairing a code string with a bean class and a
 * disk-cache flag.
 */
package com.fenvidor.golf.bean;

public enum CloudConfig {
    REPORT("904100", ReportConfigBean.class, true),
    HOME_CONFIG("710001", HomeConfigBean.class, true),
    ;
    private String code;
    /**
     * Raw Class type, so any instance built from it needs a cast by the caller.
     */
    private Class clazz;
    private boolean diskCache; // 是否启用磁盘缓存

    CloudConfig(String code, Class clazz, boolean diskCache) {
        this.code = code;
        this.clazz = clazz;
        this.diskCache = diskCache;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getCode() {
        return code;
    }

    public boolean isDiskCache() {
        return diskCache;
    }
}
