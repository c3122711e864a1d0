/*
 * Describes one audio request: where the sound lives (source type plus url), its playback
 * category, start offset, loop flag, priority and id. Items are made only through the nested
 * Builder, which writes the private fields directly. After that they are read through getters.
 * VTExoPlayer turns the url and source type into a Uri.
 */
package com.dravaren.vtbrsdk.audio.base;

public class AudioItem {

    /**
     * 播放类型：语音播放
     */
    public static final int TYPE_VOICE = 1;
    /**
     * 播放类型：背景音乐播放
     */
    public static final int TYPE_BGM = 2;
    /**
     * 播放类型：音效播放
     */
    public static final int TYPE_EFFECT = 3;

    /**
     * 播放类型：点击类播放
     */
    public static final int TYPE_VIEW_CLICK = 4;

    /**
     * 来源类型：assets，表示音频我放在 asset 目录下的绝对地址
     */
    public static final int SRC_TYPE_ASSETS = 1;

    /**
     * 来源类型：SD卡文件，表示音频文件位于本地存储的绝对地址
     */
    public static final int SRC_TYPE_FILE = 2;

    /**
     * 来源类型：HTTP/HTTPS 网络播放
     */
    public static final int SRC_TYPE_URL = 3;

    /**
     * 播放地址
     */
    private String url = "";
    /**
     * 起始播放位置，默认从头开始
     */
    private float startTime = 0;
    /**
     * 是否循环播放
     */
    private boolean isLoop = false;
    /**
     * 数据来原类型
     */
    private int srcType = SRC_TYPE_ASSETS;
    /**
     * 播放类型，语音/背景音/音效
     */
    private int type = TYPE_VOICE;

    /**
     * 播放优先级
     */
    private int priority = 0;

    /**
     * Defaults to 0 when the builder never sets it.
     */
    private int id = 0;

    /**
     * Private, so every item comes from Builder. Fields keep the defaults above (assets source,
     * voice type, no loop, start 0, priority 0, id 0) unless a setter changes them.
     */
    private AudioItem() {
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getSrcType() {
        return srcType;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for SRC_TYPE_ASSETS; an SD-card file (SRC_TYPE_FILE) counts as not local here, the
     * same as a URL.
     */
    public boolean isLocal() {
        return srcType == SRC_TYPE_ASSETS;
    }

    public boolean isLoop() {
        return isLoop;
    }

    @Override
    public String toString() {
        // Leaves out id and the loop flag.
        return "AudioItem{" +
                "url='" + url + '\'' +
                ", startTime=" + startTime +
                ", srcType=" + srcType +
                ", type=" + type +
                ", priority=" + priority +
                '}';
    }

    public static class Builder {
        /**
         * One item is created with the builder and each setter fills it in place.
         */
        private AudioItem audio = new AudioItem();

        /**
         * Returns that same item every time, so setters called after build also change items
         * already handed out; use a new Builder for each item.
         */
        public AudioItem build() {
            return audio;
        }

        public Builder setId(int id) {
            audio.id = id;
            return this;
        }

        public Builder setLoop(boolean loop) {
            audio.isLoop = loop;
            return this;
        }

        public Builder setPriority(int priority) {
            audio.priority = priority;
            return this;
        }

        public Builder setSrcType(int srcType) {
            audio.srcType = srcType;
            return this;
        }

        public Builder setStartTime(float startTime) {
            audio.startTime = startTime;
            return this;
        }

        public Builder setType(int type) {
            audio.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            audio.url = url;
            return this;
        }
    }
}
