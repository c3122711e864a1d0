/*
 * Counts video playback failures per URL in a lazily created singleton, and resets the counts when
 * limits are reached. onPlayError adds a timestamp to the URL's list and raises a running total.
 * It then drops entries older than one day from every list, clears the URL once it reaches the
 * per-URL limit (4), and clears everything once the total reaches the global limit (10). failCount
 * reads the stored count for one URL, while failCountWithSameUrl separately counts consecutive
 * calls with the same URL. Apart from instance creation, the fields are not synchronized.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util5.Logger2;

public class VideoPlayErrorCollector {
    private static final String MODULE = "video_play_error_times_1";
    private static final String MODULE_SINGLE = "video_play_error_times_single";
    private static VideoPlayErrorCollector sCollector;

    //单个url最大失败次数
    private static int sMaxSingleUrlFailedCount = 4;
    //总失败次数最大值
    private static int sMaxTotalFailedSize = 10;

    public static VideoPlayErrorCollector getInstance() {
        if (sCollector == null) {
            synchronized (VideoPlayErrorCollector.class) {
                if (sCollector == null) {
                    sCollector = new VideoPlayErrorCollector();
                }
            }
        }
        return sCollector;
    }

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. Failures older than this,
     * measured from the newest failure, are dropped.
     */
    private static final long MAX_INTERVAL_TIME = 1000 * 60 * 60 * 24;

    private int mTotalFailSize = 0;
    /**
     * Each list holds failure timestamps in insertion order, oldest first, which the pruning loop
     * relies on when it removes from index 0. mTotalFailSize is kept equal to the sum of all list
     * sizes.
     */
    private Map<String, List<Long>> mFailMap = new ArrayMap<>();

    private int mLastFailCount = 0;
    private String mLastFailUrl;

    private VideoPlayErrorCollector() {

    }

    public int failCount(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        List<Long> list = mFailMap.get(url);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Counts consecutive calls with the same URL, apart from mFailMap: calls with a, a, b return
     * 1, 2, 1. A null URL returns 0 and also clears the remembered URL.
     */
    public int failCountWithSameUrl(@Nullable String url) {
        if (url == null) {
            mLastFailCount = 0;
        } else {
            if (mLastFailUrl != null && url.equals(mLastFailUrl)) {
                mLastFailCount = mLastFailCount + 1;
            } else {
                mLastFailCount = 1;
            }
        }
        mLastFailUrl = url;
        return mLastFailCount;
    }

    public void onPlayError(final String url) {
        Logger2.logWithTag("zimotag", "VideoPlayErrorCollector onPlayError: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long nowTime = System.currentTimeMillis();

        List<Long> list = mFailMap.get(url);
        if (list == null) {
            list = new ArrayList<>();
            mFailMap.put(url, list);
        }
        list.add(nowTime);
        mTotalFailSize++;

        Logger2.logWithTag("zimotag", "VideoPlayErrorCollector onPlayError mTotalFailSize: " + mTotalFailSize);

        // Pruning removes only from the head and stops at the first recent entry, so it assumes
        // timestamps arrive in time order. Lists that become empty stay in the map.
        for (List<Long> tmpList : mFailMap.values()) {

            //check max interval time
            while (tmpList != null && tmpList.size() > 0 &&
                    Math.abs(tmpList.get(0) - nowTime) > MAX_INTERVAL_TIME) {
                tmpList.remove(0);
                mTotalFailSize--;
            }
        }

        // Re-read after pruning. The list may have shrunk, e.g. 4 entries with 1 stale leaves 3,
        // which is below the limit.
        list = mFailMap.get(url);
        if (list != null && list.size() >= sMaxSingleUrlFailedCount) {
            onSingleUrlExceedMaxFailedSize(url);
            mFailMap.remove(url);
            // list still refers to the list just removed from the map, so its size is what gets
            // subtracted from the total.
            mTotalFailSize -= list.size();
            Logger2.logWithTag("zimotag", "VideoPlayErrorCollector onPlayError exceed sMaxSingleUrlFailedCount " + sMaxSingleUrlFailedCount + ", remove");
        }

        // Example: 10 recorded failures spread across URLs, none stale and none at the per-URL
        // limit, trigger the global reset.
        if (mTotalFailSize >= sMaxTotalFailedSize) {
            onErrorExceedMaxFailedSize();
            mFailMap.clear();
            mTotalFailSize = 0;
            Logger2.logWithTag("zimotag", "VideoPlayErrorCollector onPlayError exceed max failed count" + ", mTotal");
        }
    }

    private void onSingleUrlExceedMaxFailedSize(String url) {
    }

    private void onErrorExceedMaxFailedSize() {
    }

    public int getMaxSingleUrlFailedCount() {
        return sMaxSingleUrlFailedCount;
    }
}
