/*
 * Decides whether sleep mode is on right now. A user preference must allow it, and a remote JSON
 * config is parsed into sleepModeInfo. The current time must then fall inside a window that starts
 * at an hours:minutes time today and lasts a number of minutes. isSleepModeActive checks each
 * configured window through isInSleepWindow, which builds on parseTimeToMillis and
 * getTodayStartMillis.
 */
package welrevik;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.kid.container.welrevik.KidSleepModeBean;
import com.ximalaya.ting.kid.container.welrevik.KidSleepModeTimeInfo;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

import app.util2.PreferenceStore;
import app.util4.LogUtil;
import app.util4.StringExtKt;
import app.util5.Logger2;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import java.util.Arrays;

import kotlin.text.StringsKt;

public final class SleepModeManager {
    /**
     * Cached parsed config; it stays null while the config is missing or unparseable, so
     * isSleepModeActive retries the parse on each call.
     */
    public static KidSleepModeTimeInfo sleepModeInfo;
    public static final SleepModeManager INSTANCE = new SleepModeManager();

    public final long parseTimeToMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1L;
        }
        try {
            // Splits on ':' and takes the first two parts as hours and minutes: "21:30" gives
            // 21*3600000 + 30*60000 = 77400000. Extra parts are ignored; fewer than two parts or a
            // non-numeric part gives -1.
            List parts = time == null ? null : Arrays.asList(time.split(":"));
            if (parts != null && parts.size() >= 2) {
                long hours = Long.parseLong((String) parts.get(0));
                long minutes = Long.parseLong((String) parts.get(1));
                return (hours * 60 * 60 * 1000) + (minutes * 60 * 1000);
            }
        } catch (Throwable throwable) {
        }
        return -1L;
    }

    public final boolean isInSleepWindow(String beginTime, String durationMinutes) {
        if (beginTime == null || beginTime.length() == 0 || durationMinutes == null || durationMinutes.length() == 0) {
            return false;
        }
        long parseTimeToMillis = parseTimeToMillis(beginTime);
        Long duration = StringsKt.toLongOrNull(durationMinutes);
        long longValue = duration == null ? -1L : duration;
        // Any unparseable or negative input means no window.
        if (parseTimeToMillis < 0 || longValue < 0) {
            return false;
        }
        // Start is today's local midnight plus the begin offset, and the end adds the minutes:
        // begin "21:30" with "60" matches from 21:30 to 22:30 today, both ends included.
        long todayStartMillis = parseTimeToMillis + getTodayStartMillis();
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.INSTANCE.logDebug("kids_sleep", "curTime--->" + currentTimeMillis);
        return todayStartMillis <= currentTimeMillis && currentTimeMillis <= todayStartMillis + (longValue * 60000);
    }

    public final long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
        // is local midnight of the current day.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Logger2.log("kids_sleep", "getToDayTime--->" + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    public final boolean isSleepModeActive() {
        String versionName;
        // The preference defaults to true, so sleep mode is allowed until the user turns it off.
        if (!PreferenceStore.getPreferences().getBoolean("settingSleepMode", true)) {
            return false;
        }
        if (sleepModeInfo == null) {
            String configJson = ConfigManager.getStringOrDefault("kidCoasSleepModeTime", "");
            LogUtil.INSTANCE.logDebug("kids_sleep", "configJson---222 " + configJson);
            try {
                sleepModeInfo = new Gson().fromJson(configJson, KidSleepModeTimeInfo.class);
            } catch (Throwable throwable) {
            }
        }
        KidSleepModeTimeInfo kidSleepModeTimeInfo = sleepModeInfo;
        if (kidSleepModeTimeInfo == null) {
            return false;
        }
        String version = kidSleepModeTimeInfo.getVersion();
        if (version == null) {
            versionName = "";
        } else {
            versionName = version;
        }
        // Only configs whose version number is at most that of 6.10.0 are used; a missing version
        // is compared as an empty string, and any newer version returns false.
        if (StringExtKt.versionToNumber(versionName) <= StringExtKt.versionToNumber("6.10.0")) {
            Collection multipleTimes = kidSleepModeTimeInfo.getMultipleTimes();
            // A non-empty multipleTimes list takes precedence, and the first window containing now
            // returns true; otherwise the single begin_hh and duration_min pair is checked.
            if (!(multipleTimes == null || multipleTimes.isEmpty())) {
                for (KidSleepModeBean kidSleepModeBean : kidSleepModeTimeInfo.getMultipleTimes()) {
                    if (INSTANCE.isInSleepWindow(kidSleepModeBean.getBegin_hh(), kidSleepModeBean.getDuration_min())) {
                        return true;
                    }
                }
                return false;
            }
            return INSTANCE.isInSleepWindow(kidSleepModeTimeInfo.getBegin_hh(), kidSleepModeTimeInfo.getDuration_min());
        }
        return false;
    }
}
