/*
 * Holds the frequency-control settings parsed from a JSON response: the plans, locations and
 * bizLimits lists, a popup interval and a daily cap. parseData and WrapNativeDialog.parse first
 * deserialize the response with Gson. They then rebuild a map of strings from the same JSON and
 * accept the result only when factory.createResultSignature of that map equals the signature
 * field. inLimit and inTimeLimit gate popups using lastPopupTime and showCount. The day start
 * date, the resource interval and the changed flag are static, so every instance reads and writes
 * the same values.
 */
package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireworkData extends Model {

    /**
     * One hour in milliseconds. It replaces intervalMilliseconds whenever that field is zero or
     * negative.
     */
    public static final long GLOBAL_INTERVAL = 1 * 60 * 60 * 1000L;
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private static final long MAX_KEEP_SHOW_INFO_TIME = 90 * ONE_DAY;
    // 必须
    public int ret;
    // 并非必须
    public String msg;

    public List<Plan> plans;
    public List<Location> locations;
    public List<BizLimit> bizLimits;

    public long intervalMilliseconds = GLOBAL_INTERVAL;
    public int limitCount;
    public long resourceIntervals = MAX_KEEP_SHOW_INFO_TIME;

    /**
     * 上次显示时间
     */
    private long lastPopupTime = 0L;
    /**
     * 当天显示次数
     */
    private int showCount;

    /**
     * Start of the counting day, shared by all instances. inLimit moves it forward once curr
     * passes date + ONE_DAY.
     */
    private static long date = todayOriginTime;

    /**
     * Stored form of the daily counter as "date:showCount". initDayShowCount parses it and
     * setShowCount rewrites it.
     */
    private String dayCount;

    /**
     * Static. The last parseData call sets it, and it changes only when that call passes the
     * signature check.
     */
    private static long resAndDestPageIntervals = MAX_KEEP_SHOW_INFO_TIME;

    /**
     * setLastPopupTime and setShowCount raise it on any instance. Only setChanged clears it.
     */
    private static boolean changed = false;

    public String signature;

    public static class WrapNativeDialog {
        public String signature;
        public List<NativeDialog> natives;
        /**
         * The natives array is re-serialized from a JsonParser tree and signed as the single map
         * entry "natives". When natives is absent, that entry holds null. An empty input, a Gson
         * parse error or a signature mismatch returns null.
         */
        public static WrapNativeDialog parse(String result, IRequestPFactory factory) {
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            WrapNativeDialog data;
            try {
                data = new Gson().fromJson(result, WrapNativeDialog.class);
            } catch (JsonParseException e) {
                return null;
            }
            if (data == null) {
                return null;
            }

            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

            if (jsonObject == null) {
                return null;
            }

            String nativesStr = null;
            if (data.natives != null) {
                nativesStr = jsonObject.get("natives").getAsJsonArray().toString();
            }

            Map<String, String> map = new HashMap<>();
            map.put("natives", nativesStr);
            if (!factory.createResultSignature(map).equals(data.signature)) {
                return null;
            }
            return data;
        }
    }

    @Nullable
    public static FireworkData parseData(String result, IRequestPFactory factory) {

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        FireworkData data = new Gson().fromJson(result, FireworkData.class);
        if (data == null) {
            return null;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        if (jsonObject == null) {
            return null;
        }

        // plans, locations and bizLimits must all be present as JSON arrays. A missing key makes
        // the method return null before the signature is checked.
        if (!jsonObject.has("plans") || !jsonObject.has("locations") || !jsonObject.has("bizLimits")) {
            return null;
        }
        // Each array is signed as the text of JsonArray.toString(), which is Gson's compact
        // re-serialization, not the raw substring of result.
        String ploanStr = jsonObject.get("plans").getAsJsonArray().toString();
        String locationStr = jsonObject.get("locations").getAsJsonArray().toString();
        String bizLimitStr = jsonObject.get("bizLimits").getAsJsonArray().toString();
        Map<String, String> map = new HashMap<>();
        // Numbers are signed as the decimal text of the parsed values. For example, a limitCount
        // of 3 becomes "3".
        map.put("limitCount", "" + data.limitCount);
        map.put("intervalMilliseconds", "" + data.intervalMilliseconds);
        map.put("plans", ploanStr);
        map.put("locations", locationStr);
        map.put("bizLimits", bizLimitStr);
        // resourceIntervals enters the signed map only when the JSON has that key, so responses
        // with and without it can both verify.
        if (jsonObject.has("resourceIntervals")) {
            map.put("resourceIntervals", "" + data.resourceIntervals);
        }

        if (!factory.createResultSignature(map).equals(data.signature)) {
            return null;
        }

        // Only intervals of at least 30 minutes (1800000 ms) are taken. For example, 600000 ms
        // falls back to the 90-day default, while 3600000 ms is used as is.
        if (data.resourceIntervals >= 30 * 60 * 1000L) {
            resAndDestPageIntervals = data.resourceIntervals;
        } else {
            resAndDestPageIntervals = MAX_KEEP_SHOW_INFO_TIME;
        }
        return data;
    }

    @Nullable
    public static FireworkData parseEventFireworkData(String result) {

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // Unlike parseData, this makes no signature check and leaves resAndDestPageIntervals
        // untouched.
        FireworkData data = new Gson().fromJson(result, FireworkData.class);
        if (data == null) {
            return null;
        }

        return data;
    }

    /**
     * Copies plans, locations, limitCount and intervalMilliseconds by reference. bizLimits,
     * resourceIntervals, signature and this instance's show state are kept.
     */
    public void copy(FireworkData data) {
        plans = data.plans;
        locations = data.locations;
        limitCount = data.limitCount;
        intervalMilliseconds = data.intervalMilliseconds;
    }


    @Override
    public boolean inLimit(long curr) {

        if (intervalMilliseconds <= 0) {
            intervalMilliseconds = GLOBAL_INTERVAL;
        }

        if (lastPopupTime + intervalMilliseconds > curr) return false;

        if (limitCount <= 0) return true;

        if (curr > date + ONE_DAY) {
            date = getOneDayOriginTime();
            setShowCount(0);
            return true;
        } else {
            if (curr >= date && curr <= date + ONE_DAY) {
                return showCount < limitCount;
            }
            return false;
        }

    }


    /**
     * Checks only the interval part of inLimit. With lastPopupTime L and the default interval,
     * curr = L + 3599999 returns false and L + 3600000 returns true.
     */
    public boolean inTimeLimit(long curr) {

        if (intervalMilliseconds <= 0) {
            intervalMilliseconds = GLOBAL_INTERVAL;
        }

        return lastPopupTime + intervalMilliseconds <= curr;
    }

    /**
     * With shared date D, "D:2" restores 2. Another date, a missing colon or an unparsable part
     * gives 0. dayCount is then rewritten for D, and unlike setShowCount this does not raise
     * changed.
     */
    public void initDayShowCount() {
        if (TextUtils.isEmpty(dayCount)) {
            showCount = 0;
        } else {
            String[] data = dayCount.split(":");
            if (data.length != 2) {
                showCount = 0;
            } else {
                try {
                    if (Long.valueOf(data[0]) != date) {
                        showCount = 0;
                    } else {
                        showCount = Integer.valueOf(data[1]);
                    }
                } catch (Exception e) {
                    showCount = 0;
                }
            }
        }

        dayCount = date + ":" + showCount;
    }


    public void setLastPopupTime(long lastPopupTime) {
        changed = true;
        this.lastPopupTime = lastPopupTime;
    }

    public void setShowCount(int showCount) {
        changed = true;
        this.showCount = showCount;
        dayCount = date + ":" + showCount;
    }

    public static long getResAndDestPageIntervals() {
        return resAndDestPageIntervals;
    }

    /**
     * Returns true once at least resAndDestPageIntervals has passed since adShowInfo.showTime. A
     * null info returns false.
     */
    public static boolean inResAndDestPageLimit(long curr, AdShowInfo adShowInfo) {
        if (adShowInfo == null) {
            return false;
        }
        return curr - adShowInfo.showTime >= resAndDestPageIntervals;
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        FireworkData.changed = changed;
    }

    public long getIntervalMilliseconds() {
        return intervalMilliseconds;
    }

    public long getLastPopupTime() {
        return lastPopupTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setIntervalMilliseconds(long intervalMilliseconds) {
        this.intervalMilliseconds = intervalMilliseconds;
    }
}
