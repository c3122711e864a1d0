/*
 * Holds the mutable display state of one firework entry within a page, keyed by pageId, as public
 * fields with getters and setters over most of them. The constructor stamps the creation time and
 * sets state to 1, and callers then update timing, flags and the set of matching paths. recordSeen
 * tracks the first and latest sighting times, matchesPath tests a path against the stored paths,
 * and isExpiredAt compares the start and end times with a given instant.
 */
package com.ximalaya.ting.android.firework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import time.TimeUtils2;

/**
 * 页面（对应<code>pageId</code>）内的烟花展示状态
 */
public class FireworkPageState {
    public long createTime;
    public String pageName;
    public String title;
    public String pageId;
    public int type;
    public String url;
    public String extraData;
    public String path;
    /**
     * Known paths for this entry, seeded with the constructor's path and kept free of duplicates
     * by addPath.
     */
    public List<String> paths = new ArrayList<>();
    public long firstSeenTime;
    public long lastSeenTime;
    public long duration;
    /**
     * The field default is 0, but the constructor always sets it to 1, so every constructed
     * instance starts in state 1.
     */
    public int state = 0;
    public long startTime;
    public long endTime;
    public long lastShowTime;
    /**
     * Held in an AtomicBoolean, so setShown and getShown read and write the flag atomically.
     */
    public AtomicBoolean shown = new AtomicBoolean(false);
    public boolean valid;
    public boolean reported = false;
    public boolean loaded;
    public boolean expanded;
    public boolean clickable;

    public FireworkPageState(String title, String pageId, int type, String url, String extraData, String path) {
        this.createTime = TimeUtils2.now();
        this.title = title;
        this.pageId = pageId;
        this.state = 1;
        this.type = type;
        this.url = url;
        this.extraData = extraData;
        this.path = path;
        // The initial path is added even when it is null; the prefix scan in matchesPath skips
        // null entries.
        paths.add(path);
    }

    public void recordSeen(long now) {
        // Only a call made while firstSeenTime is still 0 sets it. For example, recordSeen(100)
        // then recordSeen(250) leaves first=100 and last=250, while a call with now=0 leaves it
        // unset.
        if (firstSeenTime == 0) {
            firstSeenTime = now;
        }
        lastSeenTime = now;
    }

    public String getPageName() {
        return pageName;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public boolean getShown() {
        return shown.get();
    }

    public boolean getValid() {
        return valid;
    }

    public boolean getReported() {
        return reported;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setShown(boolean shown) {
        this.shown.set(shown);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addPath(String path) {
        // This is a linear contains check, so adding an existing path leaves the list unchanged.
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean matchesPath(String path) {
        if (path == null) {
            return false;
        }
        boolean match = paths.contains(path);
        if (match) {
            return true;
        }
        // Falls back to a prefix scan, where a stored path matches when it starts with the queried
        // path. With paths ["/home/list"], a query of "/home" returns true, while "/home/list/x"
        // returns false.
        for (String iitem : paths) {
            if (iitem != null && iitem.startsWith(path)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public boolean isExpiredAt(long now) {
        // When both times are zero no window was set, so the entry never counts as expired.
        if (endTime == 0 && startTime == 0) return false;

        // With only endTime set, the result is true whenever now differs from endTime. Once
        // startTime is set it alone decides: for example, startTime=500 gives false only for
        // now=500.
        if (startTime == 0) {
            return endTime != 0 && endTime != now;
        } else {
            return startTime != now;
        }
    }

}
