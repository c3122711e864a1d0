/*
 * Process-wide static store of playback details keyed by media URL, plus a few current-playback
 * values. A static initializer registers a network-event callback once, when the class is first
 * used; it logs and caches the event info for FLV URLs. That cache feeds getCdnIP.
 * recordTrackInfoToUrl fills a second cache that getFlvPlayTypeByUrl and getTrackIdByUrl read. A
 * third cache serves getMediaBitrateInfo. The live flag, decoder initialization durations and
 * network speed are plain static fields with setters and getters; each write replaces the last
 * value.
 */
package com.google.android.exoplayer2.analytics;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmnetmonitor.networkperformance.IPlayerNetEventCallback;
import com.ximalaya.ting.android.xmnetmonitor.networkperformance.PlayerNetEventInfo;
import com.ximalaya.ting.android.xmnetmonitor.networkperformance.PlayerNetEventListener;

import app.player.lag.PlayLagStrategy;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util5.Logger2;

public class ExoPlayerProcessStore {
    /**
     * Eviction runs after a new key is inserted, so the size already counts it: a fifth distinct
     * URL makes size() 5 and drops the oldest, which keeps at most four entries in insertion
     * order.
     */
    public static LinkedHashMap<String, PlayerNetEventInfo> urlNetEventInfoCacheMap = new LinkedHashMap<String, PlayerNetEventInfo>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, PlayerNetEventInfo> eldest) {
            return size() >= 5;
        }
    };

    /**
     * Read by getMediaBitrateInfo and capped at four URLs by the same eviction rule.
     */
    public static LinkedHashMap<String, MediaBitrateInfo> urlBitrateInfoCacheMap = new LinkedHashMap<String, MediaBitrateInfo>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, MediaBitrateInfo> eldest) {
            return size() >= 5;
        }
    };

    /**
     * Each value pairs the FLV play type (first) with the track id (second), as stored by
     * recordTrackInfoToUrl.
     */
    public static LinkedHashMap<String, Pair<Integer, Long>> urlTrackInfoCacheMap = new LinkedHashMap<String, Pair<Integer, Long>>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Pair<Integer, Long>> eldest) {
            return size() >= 5;
        }
    };

    private static boolean cur_video_live;
    private static long sAudioDecoderInitializeDuration;
    private static long sVideoDecoderInitializeDuration;
    private static int curNetSpeed_kbs;

    static {
        // Events with no info or no original request URL are dropped, and so are URLs
        // PlayLagStrategy does not accept as FLV. A later event for the same URL overwrites the
        // earlier one.
        PlayerNetEventListener.addNetworkDataCallBack(new IPlayerNetEventCallback() {
            @Override
            public void onReceivePlayerNetEventInfo(PlayerNetEventInfo info) {
                if (info != null && info.originRequestUrl != null) {
                    if (PlayLagStrategy.isFlvUrl(info.originRequestUrl)) {
                        Logger2.log("live_ipinfo", producePrint(info));
                        urlNetEventInfoCacheMap.put(info.originRequestUrl, info);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the URL is not cached, but the literal string "Null" when it is cached
     * without a connected address.
     */
    public static String getCdnIP(String url) {
        if (urlNetEventInfoCacheMap.containsKey(url))
            return getIPAddress(urlNetEventInfoCacheMap.get(url));
        return null;
    }

    /**
     * Returns -1 when the URL is null, was never recorded, or was evicted.
     */
    public static int getFlvPlayTypeByUrl(String url) {
        if (url != null && urlTrackInfoCacheMap.containsKey(url)) {
            Pair<Integer, Long> pair = urlTrackInfoCacheMap.get(url);
            if (pair != null && pair.first != null) {
                return pair.first;
            }
        }
        return -1;
    }

    /**
     * Falls back to the literal text "Null" rather than a null reference when no connected address
     * is known.
     */
    public static String getIPAddress(@NonNull PlayerNetEventInfo info) {
        String ipAddress = "Null";
        if (info.connectedIpAddress != null) {
            ipAddress = info.connectedIpAddress.getHostAddress();
        }
        return ipAddress;
    }

    public static MediaBitrateInfo getMediaBitrateInfo(String url) {
        if (urlBitrateInfoCacheMap.containsKey(url)) {
            return urlBitrateInfoCacheMap.get(url);
        }
        return null;
    }

    public static long getTrackIdByUrl(String url) {
        if (url != null && urlTrackInfoCacheMap.containsKey(url)) {
            Pair<Integer, Long> pair = urlTrackInfoCacheMap.get(url);
            if (pair != null && pair.second != null) {
                return pair.second;
            }
        }
        return -1;
    }

    /**
     * Builds a one-line log text such as "url=<request url>, ip=<address>"; a null info gives
     * "url=null, ip=Null".
     */
    public static String producePrint(PlayerNetEventInfo info) {
        String ipAddress = "Null";
        if (info != null && info.connectedIpAddress != null) {
            ipAddress = info.connectedIpAddress.getHostAddress();
        }
        return "url=" + (info != null ? info.originRequestUrl : null) + ", ip=" + ipAddress;
    }

    public static void recordTrackInfoToUrl(String url, int flvPlayType, long trackId) {
        // Null or empty URLs are ignored; recording the same URL again replaces its pair.
        if (TextUtils.isEmpty(url)) return;
        urlTrackInfoCacheMap.put(url, new Pair<>(flvPlayType, trackId));
    }

    public static long getAudioDecoderInitializeDuration() {
        return sAudioDecoderInitializeDuration;
    }

    public static int getCurNetSpeed_kbs() {
        return curNetSpeed_kbs;
    }

    public static long getVideoDecoderInitializeDuration() {
        return sVideoDecoderInitializeDuration;
    }

    public static boolean isCurVideoLive() {
        return cur_video_live;
    }

    public static void setAudioDecoderInitializeDuration(long ms) {
        sAudioDecoderInitializeDuration = ms;
    }

    /**
     * Rounds to the nearest whole number, half up: 127.5 becomes 128 and 127.4 becomes 127.
     */
    public static void setCurNetSpeed_kbs(float kbps) {
        curNetSpeed_kbs = Math.round(kbps);
    }

    public static void setCurVideoLive(boolean live) {
        cur_video_live = live;
    }

    public static void setVideoDecoderInitializeDuration(long ms) {
        sVideoDecoderInitializeDuration = ms;
    }
}
