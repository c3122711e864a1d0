/*
 * Turns player interruptions, lag and system errors into a UserPlayInterruptModel, serializes it
 * with Gson and writes the JSON to the XmLogger "apm" channel under "app_play_interrupt" and to
 * the local debug log. Each of the three static reporters first checks the remote-config switch.
 * It then copies or builds the extra-info map, resolves the current network label and fills the
 * model with fixed leading codes that differ per method. Any exception, including one from a null
 * map, is caught and only printed, so callers never see a failure.
 */
package lanlalia;

import app.lifecycle.AppUtils;
import app.util5.Logger2;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.service.play.UserPlayInterruptModel;

import java.util.HashMap;
import java.util.Map;

public class PlayInterruptReporter {

    // 暂停check总开关
    public static boolean isPauseApmEnabled() {
        boolean playerApmPauseEnable = ConfigManager.getBoolOrDefault("PlayerApmPauseEnable", true);
        return playerApmPauseEnable;
    }

    /**
     * 上报APM数据
     */
    public static void reportInterrupt(String interruptCode, long timestamp, String interruptDesc, Map<String, String> exInfo) {
        if (!isPauseApmEnabled()) return;
        try {
            // Copies the caller's map so the model holds its own entries. A null map throws here
            // and ends in the catch below, so nothing is logged.
            exInfo = new HashMap<>(exInfo);
            // Falls back to "none" when getNetworkType2 yields null.
            String network = "none";
            NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(AppUtils.getApp());
            if (networkKind != null) network = networkKind.getLabel();
            final String resourceType = "";
            final UserPlayInterruptModel
                    userPlayInterruptModel = new UserPlayInterruptModel(6, 3, interruptCode, resourceType, timestamp,
                    interruptDesc, 0, network, exInfo);
            final String jsonData = new Gson().toJson(userPlayInterruptModel);
            XmLogger.log("apm", "app_play_interrupt", jsonData);
            Logger2.log("UserInteractiveStatistic", "postInterruptData: " + jsonData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    public static void reportLag(final int shouldPlay, final long curPosition, long timestamp, String desc, String url) {
        if (!isPauseApmEnabled()) return;
        try {
            final String url1 = url;
            // Lag extras are built here rather than passed in. The shouldPlay flag, the current
            // position and the url come from the arguments, while state (1), timeOutTime (5000)
            // and isSeeking (false) are the same for every lag report.
            final HashMap<String, String> exInfo = new HashMap<String, String>() {
                {
                    put("shouldPlay", String.valueOf(shouldPlay));
                    put("curPosition", String.valueOf(curPosition));
                    put("state", String.valueOf(1));
                    put("timeOutTime", String.valueOf(5000));
                    put("isSeeking", String.valueOf(false));
                    put("url", url1);
                }
            };


            String network = "none";
            NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(AppUtils.getApp());
            if (networkKind != null) network = networkKind.getLabel();

            // Unlike the other two reporters, lag reports carry the fixed code "playLag" and
            // resource type "LagError" instead of caller-supplied values.
            final UserPlayInterruptModel
                    userPlayInterruptModel = new UserPlayInterruptModel(2, 1, "playLag", "LagError", timestamp, desc,
                    0, network, exInfo);
            final String jsonData = new Gson().toJson(userPlayInterruptModel);
            XmLogger.log("apm", "app_play_interrupt", jsonData);
            Logger2.log("UserInteractiveStatistic", "postLagData: " + jsonData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSystemError(String errCode, Map<String, String> exInfoFromPlayer, long timestamp, String interruptDesc) {
        if (!isPauseApmEnabled()) return;
        try {
            Map<String, String> exInfo = new HashMap<>(exInfoFromPlayer);

            String network = "none";
            NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(AppUtils.getApp());
            if (networkKind != null) network = networkKind.getLabel();

            final String resourceType = "";
            final UserPlayInterruptModel
                    userPlayInterruptModel = new UserPlayInterruptModel(4, 4, errCode, resourceType, timestamp,
                    interruptDesc, 0, network, exInfo);
            final String jsonData = new Gson().toJson(userPlayInterruptModel);
            XmLogger.log("apm", "app_play_interrupt", jsonData);
            Logger2.log("UserInteractiveStatistic", "postSystemErrorData: " + jsonData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
