/*
 * Keeps log-upload settings: a process-wide environment code that selects the collector and
 * realtime endpoints, plus per-instance switch, retry and timing state. setEnvironment records a
 * chosen code and, in the main process, persists it; applyEnvironment later picks between that
 * saved code and a requested one. shouldUpload fills nextUploadTime through scheduleNextUpload
 * when it is unset, then compares the clock with it plus backoffMillis.
 */
package app.logupload;

import android.content.Context;

import app.util5.ProcessUtil;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Random;

public class XlogConfig {
    public long backoffMillis;
    public int retryCount;
    /**
     * Only the exact string "off" blocks uploads in shouldUpload; any other value, null included,
     * allows them.
     */
    public String switchState = "on";
    public static int savedEnvironment;
    public long nextUploadTime = 0L;
    public static String switchKey = "x-a1-xlog-switch";
    public static int environment = 1;
    public static boolean testMode = false;

    public static void setEnvironment(Context context, int i) {
        savedEnvironment = i;
        // Once environment is 100, this never replaces it, though savedEnvironment still records
        // i.
        if (environment != 100) {
            environment = i;
        }
        if (ProcessUtil.isMainProcess(context)) {
            GalnoDex.getInstance(context).putInt("xlog_env", i);
        }
    }

    public static void applyEnvironment(int i) {
        // Example: with savedEnvironment 4, applyEnvironment(1) sets environment to 4, while
        // applyEnvironment(100) sets it to 100.
        if (i != 100 && savedEnvironment > 0) {
            environment = savedEnvironment;
        } else if (i != environment) {
            environment = i;
        }
    }

    public boolean shouldUpload() {
        if ("off".equals(this.switchState)) {
            return false;
        }
        if (this.nextUploadTime <= 0) {
            scheduleNextUpload();
        }
        return System.currentTimeMillis() >= this.nextUploadTime + this.backoffMillis;
    }

    public void scheduleNextUpload() {
        // The base doubles per retry level, 120000, 240000, then 480000 from 3 up, and randomDelay
        // is added; a negative count matches no branch and leaves nextUploadTime as is. Example:
        // count 2 and a drawn 10 give 240000 + 10000 = 250000.
        int i = this.retryCount;
        if (i == 0) {
            this.nextUploadTime = 0L;
        } else if (i == 1) {
            this.nextUploadTime = 120000 + randomDelay();
        } else if (i == 2) {
            this.nextUploadTime = 240000 + randomDelay();
        } else if (i >= 3) {
            this.nextUploadTime = 480000 + randomDelay();
        }
    }

    public String getUploadUrl() {
        if (environment == 1) {
            return "https://log.example/collector/xl/v2?v=v3";
        }
        // Codes 1, 4, 100 and 6 have their own endpoint; any other code falls back to the one used
        // for 1.
        if (environment == 4) {
            return "https://log-staging.example/collector/xl/v2?v=v3";
        }
        if (environment == 100) {
            return "http://qa.example/log/collector/xy-xld/v1";
        }
        if (environment == 6) {
            return "http://preprod.example/log/collector/xl/v2?v=v3";
        }
        return "https://log.example/collector/xl/v2?v=v3";
    }

    public String getRealtimeUrl() {
        if (environment == 1) {
            return "https://log.example/xrc/rt/v1?v=v3";
        }
        if (environment == 4) {
            return "https://log-staging.example/xrc/rt/v1?v=v3";
        }
        if (environment == 100) {
            return "https://log-staging.example/xrc/rt/v1?v=v3";
        }
        if (environment == 6) {
            return "http://log-preprod.example/xrc/rt/v1?v=v3";
        }
        return "https://log.example/xrc/rt/v1?v=v3";
    }

    public boolean canUploadSyncLog() {
        return false;
    }

    public long randomDelay() {
        // nextInt(900) gives 0 to 899 and % 899 folds 899 to 0, so the delay is 0 to 898 seconds,
        // expressed in milliseconds.
        return (new Random(System.currentTimeMillis()).nextInt(900) % 899) * 1000L;
    }

    public void resetNextUpload() {
        this.nextUploadTime = 0L;
    }

    public void clearSyncState() {
    }

    public void uploadSyncLog(XmLogger.Builder builder) {
    }

    public void onDebugLog(String tag, String subType, String log) {
    }
}
