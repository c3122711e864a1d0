/*
 * Defines frequency-control records at three levels: FireworkControl for one plan and firework,
 * LocationControl for one location, and GlobalControl for the whole app. The first two only carry
 * values through getters and setters. GlobalControl extends Model and holds the logic.
 * beIntercepted decides whether a popup is blocked and rolls the day over, and initDayCount resets
 * the daily count against todayOriginTime. The show-state setters raise the change flag, which
 * isChange reports and setChange clears.
 */
package com.ximalaya.ting.android.firework.model;

public class FireworkFqControl {
    /**
     * Default value of GlobalControl.tag.
     */
    public final static String GLOBAL_TAG = "global_tag";

    /**
     * 单次
     */
    public static class FireworkControl{

        /**
         * 投放计划编号
         */
        int planId;
        /**
         * 广告编号(位置编号）
         */
        int fireworkId;

        /**
         * 具体的内容，我们记录是否显示
         */
        boolean hasShow;

        /**
         * 最后一次显示的时间。
         */
        long lastShowTime;

        /**
         * 对应的跳转地址md5。
         */
        String destUrl;
        /**
         * 对应的资源md5。
         */
        String resMd5;

        /**
         * No code here reads it apart from its getter.
         */
        String other;

        /**
         * Leaves hasShow false, lastShowTime 0 and the strings null.
         */
        public FireworkControl(int planId, int fireworkId) {
            this.planId = planId;
            this.fireworkId = fireworkId;
        }

        public FireworkControl(int planId, int fireworkId, boolean hasShow, long lastShowTime, String destUrl, String resMd5) {
            this.planId = planId;
            this.fireworkId = fireworkId;
            this.hasShow = hasShow;
            this.lastShowTime = lastShowTime;
            this.destUrl = destUrl;
            this.resMd5 = resMd5;
        }

        public String getDestUrl() {
            return destUrl;
        }

        public int getFireworkId() {
            return fireworkId;
        }

        public long getLastShowTime() {
            return lastShowTime;
        }

        public String getOther() {
            return other;
        }

        public int getPlanId() {
            return planId;
        }

        public String getResMd5() {
            return resMd5;
        }

        public boolean isHasShow() {
            return hasShow;
        }

        public void setDestUrl(String destUrl) {
            this.destUrl = destUrl;
        }

        public void setFireworkId(int fireworkId) {
            this.fireworkId = fireworkId;
        }

        public void setHasShow(boolean hasShow) {
            this.hasShow = hasShow;
        }

        public void setLastShowTime(long lastShowTime) {
            this.lastShowTime = lastShowTime;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setResMd5(String resMd5) {
            this.resMd5 = resMd5;
        }
    }



    /**
     * 广告位维度
     */
    public static class LocationControl{

        int locationId;
        /**
         * 频控的时间间隔。
         */
        long intervalMilliseconds;
        /**
         * 上次显示的时间。
         */
        long lastPopupTime;
        /**
         * 频次控制
         */
        int limitCount;

        /**
         * 天维度重置的起始时间。
         */
        long todayInitTime;
        /**
         * 当天显示的次数。
         */
        int showCount;

        String other;

        /**
         * Every other field stays at zero or null.
         */
        public LocationControl(int locationId) {
            this.locationId = locationId;
        }

        /**
         * todayInitTime is not a parameter, so it stays 0 until setTodayInitTime is called.
         */
        public LocationControl(int locationId, long intervalMilliseconds, long lastPopupTime, int limitCount, int showCount) {
            this.locationId = locationId;
            this.intervalMilliseconds = intervalMilliseconds;
            this.lastPopupTime = lastPopupTime;
            this.limitCount = limitCount;
            this.showCount = showCount;
        }

        public long getIntervalMilliseconds() {
            return intervalMilliseconds;
        }

        public long getLastPopupTime() {
            return lastPopupTime;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public int getLocationId() {
            return locationId;
        }

        public String getOther() {
            return other;
        }

        public int getShowCount() {
            return showCount;
        }

        public long getTodayInitTime() {
            return todayInitTime;
        }

        public void setIntervalMilliseconds(long intervalMilliseconds) {
            this.intervalMilliseconds = intervalMilliseconds;
        }

        public void setLastPopupTime(long lastPopupTime) {
            this.lastPopupTime = lastPopupTime;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public void setTodayInitTime(long todayInitTime) {
            this.todayInitTime = todayInitTime;
        }
    }

    /**
     * 全局维度
     */
    public static class GlobalControl extends Model {
        /**
         * setLastPopupTime, setResourceIntervals, setShowCount and setTodayInitTime raise this
         * flag. setIntervalMilliseconds, setLimitCount, setOther and the direct field writes in
         * beIntercepted and initDayCount leave it alone.
         */
        boolean change = false;

        String tag = GLOBAL_TAG;

        /**
         * 全局的时间间隔。
         */
        long intervalMilliseconds;
        /**
         * 上次显示的时间。
         */
        long lastPopupTime;
        /**
         * 频次控制
         */
        int limitCount;
        /**
         * 资源的频控时长，单位是毫秒。
         */
        long resourceIntervals;

        /**
         * 天维度重置的起始时间。
         */
        long todayInitTime;
        /**
         * 当天显示的次数。
         */
        int showCount;

        String other;

        /**
         * Every field keeps its default. With limitCount 0, beIntercepted blocks until
         * setLimitCount gives a positive cap. Once that passes, todayInitTime 0 makes the next
         * check roll the day over.
         */
        public GlobalControl(){}

        /**
         * Sets todayInitTime to todayOriginTime, since the parameters do not include it.
         */
        public GlobalControl(long intervalMilliseconds, long lastPopupTime, int limitCount, long resourceIntervals, int showCount) {
            this.intervalMilliseconds = intervalMilliseconds;
            this.lastPopupTime = lastPopupTime;
            this.limitCount = limitCount;
            this.resourceIntervals = resourceIntervals;
            this.todayInitTime = todayOriginTime;
            this.showCount = showCount;
        }

        public long getIntervalMilliseconds() {
            return intervalMilliseconds;
        }

        public long getLastPopupTime() {
            return lastPopupTime;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public String getOther() {
            return other;
        }

        public long getResourceIntervals() {
            return resourceIntervals;
        }

        public int getShowCount() {
            return showCount;
        }

        public String getTag() {
            return tag;
        }

        public long getTodayInitTime() {
            return todayInitTime;
        }

        /**
         * Returns true when the popup must be blocked, the reverse sense of FireworkData.inLimit,
         * and unlike there a limitCount of zero or less blocks. A curr beyond todayInitTime +
         * ONE_DAY moves todayInitTime to getOneDayOriginTime(), zeroes showCount and lets the
         * popup through. Inside (todayInitTime, todayInitTime + ONE_DAY], it blocks once showCount
         * reaches limitCount; a cap of 2 with 2 shows blocks. A curr at or before todayInitTime
         * blocks.
         */
        public boolean beIntercepted(long curr) {
            // The default is written straight into the field, so change is not raised.
            if (intervalMilliseconds <= 0) {
                intervalMilliseconds = FireworkData.GLOBAL_INTERVAL;
            }

            if (lastPopupTime + intervalMilliseconds > curr) return true;

            if (limitCount <= 0) return true;

            if (curr > todayInitTime + FireworkData.ONE_DAY) {
                setTodayInitTime(getOneDayOriginTime());
                setShowCount(0);
                return false;
            } else {
                if (curr > todayInitTime && curr <= todayInitTime + FireworkData.ONE_DAY) {
                    return showCount >= limitCount;
                }
                return true;
            }

        }

        /**
         * Zeroes showCount only when todayInitTime lies on a different day than todayOriginTime; a
         * matching day keeps its count. Fields are written directly, so change is left as it was.
         */
        public void initDayCount() {
            if (todayInitTime != todayOriginTime) {
                showCount = 0;
                todayInitTime = todayOriginTime;
            }
        }


        public boolean isChange() {
            return change;
        }

        /**
         * setChange(false) is the only way code here clears the flag.
         */
        public void setChange(boolean change) {
            this.change = change;
        }

        public void setLastPopupTime(long lastPopupTime) {
            change = true;
            this.lastPopupTime = lastPopupTime;
        }

        public void setResourceIntervals(long resourceIntervals) {
            change = true;
            this.resourceIntervals = resourceIntervals;
        }

        public void setShowCount(int showCount) {
            change = true;
            this.showCount = showCount;
        }

        public void setTodayInitTime(long todayInitTime) {
            change = true;
            this.todayInitTime = todayInitTime;
        }

        public void setIntervalMilliseconds(long intervalMilliseconds) {
            this.intervalMilliseconds = intervalMilliseconds;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
