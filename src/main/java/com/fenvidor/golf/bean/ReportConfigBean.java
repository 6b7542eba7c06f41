/*
 * Holds two double values and a version, and lets VersionedConfig code set that version through
 * setConfigVersion.
 */
package com.fenvidor.golf.bean;

import config.VersionedConfig;

public class ReportConfigBean implements VersionedConfig {
    private double random;
    private double searchRandom;
    private int version;

    public double getRandom() {
        return random;
    }

    public double getSearchRandom() {
        return searchRandom;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Writes the same field as setVersion, so getVersion returns whatever version the interface
     * call supplied.
     */
    @Override
    public void setConfigVersion(int configVersion) {
        setVersion(configVersion);
    }

    public void setRandom(double random) {
        this.random = random;
    }

    public void setSearchRandom(double searchRandom) {
        this.searchRandom = searchRandom;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
