/*
 * Holds everything for one stage: audio URL, stage id and type, version, start screen and the
 * ordered list of screens. prepare must run after the screens are loaded. It first gives elements
 * without a display time their screen's default, then numbers the screens by list position, marks
 * their elements as not shown and stamps them with this stage's id.
 */
package com.ximalaya.ting.android.interactiveplayerengine.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个舞台内的所有数据
 */
public class StageData {
    private String audioUrl;

    private int screenCnt;

    /**
     * Starts empty, so prepare and getScreenCnt work before setScreens is called.
     */
    private List<Screen> screens = new ArrayList<>();

    private long stageId;

    private String stageType;

    // 初始播放的屏幕索引
    private int startScreenNum;

    private int version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StageData stageData = (StageData) o;
        // Identity rests on version, the stored screenCnt, stage id, type and audio URL, not on
        // the screens list. This object's stageType and audioUrl must be set for the comparison.
        return version == stageData.version &&
                screenCnt == stageData.screenCnt &&
                stageId == stageData.stageId &&
                stageType.equals(stageData.stageType) &&
                audioUrl.equals(stageData.audioUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{version, stageType, screenCnt, audioUrl, stageId});
    }

    public void prepare() {
        if (screens == null) {
            return;
        }

        for (Screen screen : screens) {
            screen.fixElementsDisplayTimes();
        }

        // Indices follow list order, so three screens get indices 0, 1 and 2. Every screen also
        // takes stageId, overwriting any values it arrived with.
        for (int index = 0; index < getScreenCnt(); index++) {
            Screen screen = getScreens().get(index);
            screen.setScreenIndex(index);
            screen.resetElementsDisplayState();
            screen.setStageId(stageId);
        }
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * 获取当前舞台的屏幕数量
     */
    public int getScreenCnt() {
        // Derived from the current list size rather than from the screenCnt field.
        return getScreens().size();
    }

    public List<Screen> getScreens() {
        return screens;
    }

    public long getStageId() {
        return stageId;
    }

    public String getStageType() {
        return stageType;
    }

    public int getStartScreenNum() {
        return startScreenNum;
    }

    public int getVersion() {
        return version;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setScreens(List<Screen> screens) {
        this.screens = screens;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public void setStartScreenNum(int startScreenNum) {
        this.startScreenNum = startScreenNum;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
