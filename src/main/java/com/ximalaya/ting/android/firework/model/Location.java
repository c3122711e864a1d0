/*
 * Describes one ad location with its own popup interval and daily cap, and tracks its last show
 * time and today's show count. inLimit combines the interval with a day counter keyed by a static
 * date that every Location shares. The day rolls over only after a random 3 to 10 minute margin
 * past its end. Counts persist through dayCount, which initDayShowCount parses for a whole list. A
 * static changed flag records that some location's state moved.
 */
package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.firework.FireworkApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Location extends Model {
    private final static int LOCATION_TYPE_PAGE = 0;

    private final static int LOCATION_TYPE_CLICK = 1;

    private final static int LOCATION_TYPE_LOGIC = 2;

    private static boolean changed = false;
    private static long date = getOneDayOriginTime();

    public String name;

    public int locationId;

    private int locationType;

    // 广告位投放时间间隔
    public long intervalMilliSeconds;

    private long lastShowTime;

    // 广告位每天允许展示的次数
    public int limitCount;

    // 广告位当天已显示的次数
    private int showCount;

    private String dayCount;

    // 广告位对应广告id
    public List<Integer> planIds = new ArrayList<>();

    // 广告位发送的value
    public String value;

    // 是否忽略全局限制
    public boolean ignoreGlobalFrequence;

    /**
     * For each location, the count in dayCount is kept only when its date part equals the shared
     * date; otherwise it resets to 0. dayCount is then rewritten in either case. A null or empty
     * list does nothing, and the lock is the Location class.
     */
    public static synchronized void initDayShowCount(List<Location> locations) {
        if (locations == null || locations.size() <= 0) return;

        for (Location location : locations) {
            if (TextUtils.isEmpty(location.dayCount)) {
                location.showCount = 0;
            } else {
                String[] data = location.dayCount.split(":");
                if (data.length != 2) {
                    location.showCount = 0;
                } else {
                    try {
                        if (Long.valueOf(data[0]) != date) {
                            location.showCount = 0;
                        } else {
                            location.showCount = Integer.valueOf(data[1]);
                        }
                    } catch (Exception e) {
                        location.showCount = 0;
                    }
                }
            }

            location.dayCount = date + ":" + location.showCount;
        }
    }


    @Override
    public boolean inLimit(long curr) {

        // The interval check is skipped while lastShowTime is 0 or less.
        if (getLastShowTime() > 0 && getLastShowTime() + intervalMilliSeconds > curr) {
            FireworkApi.getInstance().stepLog("f_location", null, null, null, null, null, false, "14", "page interval limit: curr: " + curr + " last: " + getLastShowTime(), this);
            return false;
        }
        // Only a negative limitCount removes the cap. A limitCount of 0 falls through and blocks
        // inside the day window for any showCount of 0 or more.
        if (limitCount < 0) return true;

        // The rollover waits getRandomTime() past the day end. Between date + ONE_DAY and that
        // point, curr reaches the last else and is refused.
        if (curr > date + FireworkData.ONE_DAY + getRandomTime()) {
            date = getOneDayOriginTime();
            setShowCount(0);
            return true;
        } else {
            if (curr >= date && curr <= date + FireworkData.ONE_DAY) {
                // Another Location may already have moved the shared date forward, leaving this
                // dayCount on the old day. Its count is therefore reset before the cap is
                // compared.
                if (dayCount != null && !dayCount.startsWith(date + ":")) {
                    setShowCount(0);
                }
                if (showCount < limitCount) {
                    return true;
                } else {
                    FireworkApi.getInstance().stepLog("f_location", null, null, null, null, null, false, "14", "page count limit: show: " + showCount, this);
                    return false;
                }
            } else {
                FireworkApi.getInstance().stepLog("f_location", null, null, null, null, null, false, "14", "time error : curr: " + curr + " this day: " + date, this);
                return false;
            }
        }

    }

    public void setLastShowTime(long lastShowTime) {
        changed = true;
        this.lastShowTime = lastShowTime;
    }

    public void setShowCount(int showCount) {
        changed = true;
        this.showCount = showCount;
        dayCount = date + ":" + showCount;
    }

    /**
     * Takes the settings from location but keeps lastShowTime, showCount, dayCount and
     * locationType. A null planIds becomes an empty list.
     */
    public void update(Location location) {
        if (location == null) return;

        this.intervalMilliSeconds = location.intervalMilliSeconds;
        this.name = location.name;
        this.limitCount = location.limitCount;
        this.planIds = location.planIds;
        if (planIds == null) {
            planIds = new ArrayList<>();
        }
        this.locationId = location.locationId;
        this.ignoreGlobalFrequence = location.ignoreGlobalFrequence;
    }

    // 3 到 10 分钟之间的随机偏移
    private long getRandomTime() {
        // nextInt yields 0 to 599999, and the modulo folds values above 420000 down, so the offset
        // spans 180000 to 600000 ms. For example, r = 500000 gives 79999, which returns 259999 ms.
        Random random = new Random(System.currentTimeMillis());
        int r = random.nextInt(600000);
        return 3 * 60 * 1000 + r % (7 * 60 * 1000 + 1);
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        Location.changed = changed;
    }

    public long getIntervalMilliSeconds() {
        return intervalMilliSeconds;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getShowCount() {
        return showCount;
    }

    public boolean isClickEventLocation() {
        return locationType == LOCATION_TYPE_CLICK;
    }

    public boolean isIgnoreGlobalFrequence() {
        return ignoreGlobalFrequence;
    }

    public boolean isLogicEventLocation() {
        return locationType == LOCATION_TYPE_LOGIC;
    }

    public boolean isPageLocation() {
        return locationType == LOCATION_TYPE_PAGE;
    }
}
