package com.ximalaya.ting.android.interactiveplayerengine.model;

/**
 * The span of play time, in milliseconds, during which a screen or element is shown: from begin
 * (inclusive) to end (exclusive).
 */
public class DisplayTime {
    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public boolean contains(long time) {
        return time >= begin && time < end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayTime)) {
            return false;
        }
        DisplayTime other = (DisplayTime) o;
        return begin == other.begin && end == other.end;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(begin) + Long.hashCode(end);
    }
}
