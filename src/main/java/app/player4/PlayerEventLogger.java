/*
 * Extends ExoPlayer's EventLogger so its debug and error output goes through Logger2, debug lines
 * under the "EventLogger" tag and errors with a fixed prefix. The load started, completed and
 * canceled callbacks are overridden to log one line each from describeLoadInfo. These overrides
 * never call super, so the parent's handling of those three events is replaced.
 */
package app.player4;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

import app.util5.Logger2;

public class PlayerEventLogger extends EventLogger {

    public PlayerEventLogger(@Nullable MappingTrackSelector trackSelector) {
        // The track selector is passed to EventLogger and may be null.
        super(trackSelector);
    }

    @Override
    public void logd(String message) {
        Logger2.debug("EventLogger", message);
    }

    @Override
    public void loge(String message) {
        // Errors go to the general log rather than the debug channel, so they appear even where
        // debug output does not.
        Logger2.log("MyEventLogger loge: " + message);
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger2.log("MyEventLogger onLoadCanceled: " + describeLoadInfo(loadEventInfo));
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger2.log("MyEventLogger onLoadCompleted: " + describeLoadInfo(loadEventInfo));

    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger2.log("MyEventLogger onLoadStarted: " + describeLoadInfo(loadEventInfo));
    }

    /**
     * A null event gives "info=null". Otherwise the result holds the URI, bytes loaded and load
     * duration in milliseconds.
     */
    public String describeLoadInfo(LoadEventInfo loadEventInfo) {
        String info = "info=null";
        if (loadEventInfo != null) {
            info = "[uri=" + loadEventInfo.uri + ",bytesLoaded=" + loadEventInfo.bytesLoaded + ",loadDurationMs=" + loadEventInfo.loadDurationMs +"]";
        }
        return info;
    }
}
