/*
 * Per-business display limits: a minimum gap between shows and a cap on shows per day. All
 * instances share one static day start and one static changed flag. Each instance keeps its count
 * in dayCount as "dayStart:count". initDayShowCount must run on loaded limits before inLimit so
 * that counts from earlier days are dropped, and the setters raise changed so callers can tell
 * when state needs saving.
 */
package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import java.util.List;

public class BizLimit extends Model {
    private long lastShowTime;
    /**
     * Holds "dayStart:count" and is rewritten by every setShowCount.
     */
    private String dayCount;
    private int showCount;

    public long bizId;//业务id
    public String name;
    public long intervalMilliSeconds;
    public int limitCount;//当天展示的总数限制 -1 无限制

    /**
     * Raised by both setters and shared by all instances; cleared only through setChanged.
     */
    private static boolean changed;

    /**
     * Start of the current day as returned by Model.getOneDayOriginTime, shared by every instance.
     */
    private static long date;

    static {
        date = Model.getOneDayOriginTime();
    }

    public static synchronized void initDayShowCount(List<BizLimit> bizLimits) {
        if (bizLimits != null && bizLimits.size() > 0) {
            for (BizLimit bizLimit : bizLimits) {
                if (TextUtils.isEmpty(bizLimit.dayCount)) {
                    bizLimit.showCount = 0;
                } else {
                    // Example: with date 1000, "1000:3" keeps count 3, while "900:3", "1000" or
                    // "1000:x" all give 0.
                    String[] data = bizLimit.dayCount.split(":");
                    if (data.length != 2) {
                        bizLimit.showCount = 0;
                    } else {
                        try {
                            long date = Long.valueOf(data[0]);
                            if (date != BizLimit.date) {
                                bizLimit.showCount = 0;
                            } else {
                                bizLimit.showCount = Integer.valueOf(data[1]);
                            }
                        } catch (Exception e) {
                            bizLimit.showCount = 0;
                        }
                    }
                }
                // Stamps today on every entry, including those reset to 0, without raising
                // changed.
                bizLimit.dayCount = BizLimit.date + ":" + bizLimit.showCount;
            }
        }
    }

    @Override
    public boolean inLimit(long showTime) {
        // A non-positive interval with no daily count limit needs no check; a daily count still
        // holds without an interval.
        if (this.intervalMilliSeconds <= 0 && limitCount < 0) {
            return true;
        }
        //检测最小间隔
        if (getLastShowTime() > 0 && getLastShowTime() + intervalMilliSeconds > showTime) {
            return false;
        }

        //限制最大次数
        if (limitCount < 0) {
            return true;
        }

        // Past one full day after date, the shared date rolls over and this instance's count is
        // reset. Other instances reset their count when their dayCount is from an earlier day.
        if (showTime > BizLimit.date + 86400000L) {
            //改变时间
            BizLimit.date = Model.getOneDayOriginTime();
            setShowCount(0);
            return true;
        }
        // An entry whose stamp is from another day restarts at 0.
        if (!TextUtils.isEmpty(dayCount) && !dayCount.startsWith(BizLimit.date + ":")) {
            setShowCount(0);
        }

        // Example: limitCount 3 with showCount 2 passes; a third recorded show makes it fail until
        // the day rolls over.
        return showTime >= BizLimit.date && showTime <= BizLimit.date + 86400000L
                && showCount < limitCount;
    }

    public void setLastShowTime(long lastShowTime) {
        BizLimit.changed = true;
        this.lastShowTime = lastShowTime;
    }

    public void setShowCount(int showCount) {
        BizLimit.changed = true;
        this.showCount = showCount;
        this.dayCount = BizLimit.date + ":" + showCount;
    }

    /**
     * Copies configuration only; lastShowTime, counts and bizId are kept.
     */
    public void update(BizLimit bizLimit) {
        if (bizLimit == null) {
            return;
        }
        this.intervalMilliSeconds = bizLimit.intervalMilliSeconds;
        this.name = bizLimit.name;
        this.limitCount = bizLimit.limitCount;
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        BizLimit.changed = changed;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getShowCount() {
        return showCount;
    }
}
