/*
 * Describes one screen of a stage: its elements, a default display time, a downloaded flag, its
 * position and the stage it belongs to. StageData.prepare fills in the index and stage id, copies
 * the default display time into elements lacking one and clears each element's shown flag. Two
 * screens are equal when they share index and stage id, whatever their elements.
 */
package com.ximalaya.ting.android.interactiveplayerengine.model;

import java.util.Arrays;
import java.util.List;

public class Screen {

    /**
     * 可展示的素材数量：element即图片、gif、视频等
     */
    private int displayElementsCnt;

    /**
     * 素材未设置展示时间时，使用此时间
     */
    private DisplayTime displayTime;

    /**
     * 一屏包括的素材
     */
    private List<Element> elements;

    /**
     * 此屏是否已下载成功标识
     */
    private boolean isDownloaded = false;

    /**
     * 屏幕索引
     */
    private int screenIndex;

    private long stageId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Screen screen = (Screen) o;
        // Equality ignores elements and flags, so a screen's identity changes when prepare assigns
        // its index and stage id. A screen added to a hash set before prepare may not be found
        // after it.
        return screenIndex == screen.screenIndex &&
                stageId == screen.stageId;
    }

    /**
     * 给每个element设置显示时间
     */
    public void fixElementsDisplayTimes() {
        if (elements == null) {
            return;
        }

        for (Element element : elements) {
            // Only elements without their own time are filled, and all of them get the same
            // DisplayTime reference. A null default leaves them null.
            if (element.getDisplayTime() == null) {
                element.setDisplayTime(displayTime);
            }
        }
    }

    @Override
    public int hashCode() {

        return Arrays.hashCode(new Object[]{screenIndex, stageId});
    }

    /**
     * 每个element设置为还没有展示过
     */
    public void resetElementsDisplayState() {
        if (elements == null) {
            return;
        }

        for (Element element : elements) {
            // Applied to every element, so the whole screen counts as not yet shown.
            element.setHasDisplay(false);
        }
    }

    public int getDisplayElementsCnt() {
        return displayElementsCnt;
    }

    public DisplayTime getDisplayTime() {
        return displayTime;
    }

    public List<Element> getElements() {
        return elements;
    }

    /**
     * 屏幕索引值从0开始
     */
    public int getScreenIndex() {
        return screenIndex;
    }

    public long getStageId() {
        return stageId;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDisplayElementsCnt(int displayElementsCnt) {
        this.displayElementsCnt = displayElementsCnt;
    }

    public void setDisplayTime(DisplayTime displayTime) {
        this.displayTime = displayTime;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    @Override
    public String toString() {
        // Prints only the index and download state, not the elements.
        return "Screen{" +
                "screenIndex=" + screenIndex +
                ", isDownloaded=" + isDownloaded +
                '}';
    }
}
