package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * One play record as the server takes it. language is 0 for Chinese and 1 for any other.
 */
public class PlayRecordWrapper {
    public int breakSecond;
    public long endedAt;
    public long itemId;
    public int length;
    public long startedAt;
    public long trackId;
    public int trackIndex;
    public String trackTitle;
    public int type;
    public long language;
    public long recordId;
}
