/*
 * Data holder for one item shown on a screen, such as an image, GIF or video, with its type, URL,
 * preview URL, stacking order, display time, shown flag and text. Equality and hash use only type,
 * URL, preview URL, zIndex and display time. Changing the shown flag or the text therefore keeps
 * an element equal to itself and stable in hash-based collections.
 */
package com.ximalaya.ting.android.interactiveplayerengine.model;

import java.util.Arrays;

/**
 * 每一个Screen上的UI展示物实体
 */
public class Element {
    private DisplayTime displayTime;
    private String previewUrl;

    private String type;
    private String url;
    private int zIndex;
    /**
     * Boxed, so it stays null until set; Screen.resetElementsDisplayState sets it to false for
     * each element.
     */
    private Boolean hasDisplay;

    private String chineseText;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Element element = (Element) o;
        // The comparison calls equals on this element's type, url, previewUrl and displayTime, so
        // these must be set before elements are compared.
        return zIndex == element.zIndex &&
                type.equals(element.type) &&
                url.equals(element.url) &&
                previewUrl.equals(element.previewUrl) &&
                displayTime.equals(element.displayTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, url, previewUrl, zIndex, displayTime});
    }

    public String getChineseText() {
        return chineseText;
    }

    public DisplayTime getDisplayTime() {
        return displayTime;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
    public String getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public int getzIndex() {
        return zIndex;
    }

    public Boolean hasDisplay() {
        return hasDisplay;
    }

    /**
     * The only setter that returns this, which allows calls to be chained.
     */
    public Element setChineseText(String chineseText) {
        this.chineseText = chineseText;
        return this;
    }

    public void setDisplayTime(DisplayTime displayTime) {
        this.displayTime = displayTime;
    }

    public void setHasDisplay(Boolean hasDisplay) {
        this.hasDisplay = hasDisplay;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        return "Element{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", zIndex=" + zIndex +
                ", displayTime=" + displayTime +
                ", hasDisplay=" + hasDisplay +
                ", chineseText='" + chineseText + '\'' +
                '}';
    }
}
