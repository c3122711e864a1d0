/*
 * Builds play-error reports for audio or video URLs and sends them to the apm logger, to logcat
 * and to the CDN error statistic. One shared instance keeps a small insertion-ordered map from URL
 * to an earlier recorded error. When a failing URL is found there, its HTTP code and message are
 * reported; otherwise the player's error code is.
 */
package player.errorstat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.statistic.video.error.PlayErrorModel;
import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util5.Logger2;

public class VideoErrorStatistic {

    public final Gson gson;
    public Map<String, ConfigStartup> recentErrors;

    public VideoErrorStatistic() {
        gson = new Gson();
        recentErrors = new LinkedHashMap<String, ConfigStartup>() {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, ConfigStartup> eldest) {
                // Checked after each put; once size reaches 3 the eldest entry is removed, so at
                // most two URLs stay and adding a third evicts the oldest.
                return size() >= 3;
            }
        };
    }

    public static class InstanceHolder {
        public static final VideoErrorStatistic INSTANCE = new VideoErrorStatistic();

        public static VideoErrorStatistic getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static VideoErrorStatistic getInstance() {
        return InstanceHolder.getInstance();
    }


    public void reportPlayError(boolean video, String url, int playError) {
        // Null or empty URLs produce no report.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConfigStartup errorRecord = recentErrors.get(url);
        if (errorRecord != null) {
            int code = errorRecord.getErrorCode();
            String message = errorRecord.getErrorMessage();
            // With a recorded error, the player code is sent as 0 and the HTTP fields carry the
            // record.
            postErrorRecord(video, url, code, message, 0);
        } else {
            //无网络请求错误，回调的错误码是播放器错误码
            postErrorRecord(video, url, 0, null, playError);
        }
    }

    /**
     * A null message becomes an empty string, and playType is 1 for video and 0 otherwise.
     * Exceptions while building or sending are printed rather than thrown to the caller.
     */
    public final void postErrorRecord(boolean video, String url, int httpCode, String httpError, int playError) {
        try {
            if (httpError == null) {
                httpError = "";
            }
            PlayErrorModel model = new PlayErrorModel();
            model.playType = video ? 1 : 0;
            model.playUrl = url;
            model.netErrorCode = httpCode;
            model.netRequestException = httpError;
            model.systemError = playError;
            String report = gson.toJson(model);
            XmLogger.log("apm", "videoplayerror", report);
            Logger2.i("XmVideoPlayErrorStatistic", "postErrorRecord " + report);
            CdnUtil.statToXDCSError("XmVideoPlayErrorStatistic", report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
