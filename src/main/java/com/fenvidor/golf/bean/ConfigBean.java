/*
 * Mutable holder for a config version number and an untyped list of parameter values.
 */
package com.fenvidor.golf.bean;

import java.util.List;

public class ConfigBean {
    private int configVersion;

    /**
     * Elements are plain Object, so readers must check each one's type before use.
     */
    private List<Object> paramValue;

    public int getConfigVersion() {
        return configVersion;
    }

    public List<Object> getParamValue() {
        return paramValue;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setParamValue(List<Object> paramValue) {
        this.paramValue = paramValue;
    }
}
