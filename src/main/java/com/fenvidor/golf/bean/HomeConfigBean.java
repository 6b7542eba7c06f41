/*
 * Mutable holder for home config: an array of bottom entries, a cover string and a maxorder
 * number.
 */
package com.fenvidor.golf.bean;

public class HomeConfigBean {
    private String[] bottom_list;
    private String cover;
    private int maxorder;

    /**
     * Returns the stored array itself, so writes to its elements change this bean.
     */
    public String[] getBottom_list() {
        return bottom_list;
    }

    public String getCover() {
        return cover;
    }

    public int getMaxorder() {
        return maxorder;
    }

    public void setBottom_list(String[] bottom_list) {
        this.bottom_list = bottom_list;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMaxorder(int maxorder) {
        this.maxorder = maxorder;
    }
}
