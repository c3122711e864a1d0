package app.stats;

import java.util.List;
import java.util.Map;

/**
 * What the player asks about the playing media when it reports a lag, and where it sends the lag.
 */
public interface StatsProvider {

    long getTrackId();

    String getPlayUrl();

    int getPlayType();

    /**
     * Extra fields for the lag report; may be null.
     */
    Map<String, String> getExtra();

    /**
     * lags holds each lag's duration in milliseconds; count is its size.
     */
    void onPlayLag(String url, List<Long> lags, int count);
}
