/*
 * An immutable, serializable hot search word: the word, its heat level, a type code and a link
 * that goes with the jump-link type.
 */
package com.ximalaya.ting.kid.domain.model.search;

import java.io.Serializable;

/**
 * 热词
 */
public class HotWord implements Serializable {
    /** 词条 */
    public final String value;
    /** 热点值 */
    public final int level;
    /** 词条类型 1.跳转链接 */
    public final int type;
    /** 链接 */
    public final String linkUrl;

    public HotWord(String value, int level, int type, String linkUrl) {
        this.value = value;
        this.level = level;
        this.type = type;
        this.linkUrl = linkUrl;
    }

    /**
     * True only when type is exactly 1; any other code, including 0, counts as a plain word.
     */
    public boolean isJumpLink() {
        return type == 1;
    }

    @Override
    public String toString() {
        // Prints only value and level, so type and linkUrl are left out of log output.
        return "HotWord{" +
                "value='" + value + '\'' +
                ", level=" + level +
                '}';
    }


}
