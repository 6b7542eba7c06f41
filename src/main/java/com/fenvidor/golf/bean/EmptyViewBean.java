/*
 * Describes how an empty or error placeholder looks: a title and image for each state, plus a
 * background colour and top padding, with preset titles as defaults.
 */
package com.fenvidor.golf.bean;

public class EmptyViewBean {

    private CharSequence emptyTitle = "暂无内容";
    /**
     * 0 is never a valid Android resource id, so by default neither state has an image.
     */
    private int emptyImage = 0;

    private CharSequence errorTitle = "网络异常，点击重试";
    private int errorImage = 0;

    /**
     * Defaults to 0, which as an ARGB colour int is fully transparent; paddingTop likewise starts
     * at 0.
     */
    private int bgColor;
    private int paddingTop;

    public int getBgColor() {
        return bgColor;
    }

    public int getEmptyImage() {
        return emptyImage;
    }

    public CharSequence getEmptyTitle() {
        return emptyTitle;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public CharSequence getErrorTitle() {
        return errorTitle;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
    }

    public void setEmptyTitle(CharSequence emptyTitle) {
        this.emptyTitle = emptyTitle;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public void setErrorTitle(CharSequence errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
}
