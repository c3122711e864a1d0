/*
 * Plain data holder for one playback error report: URL and bitrate, the exception cause, trace and
 * message with their root equivalents, network state and speed, request context, and whether
 * playback succeeded.
 */
package com.ximalaya.ting.android.statistic.audio.error;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PlayErrorModel {
    public String playUrl;
    public int bitrate;
    public String cause;
    public String trace;
    public String message;
    public String rootCause;
    public String rootTrace;
    public String rootMessage;
    public String useDnsCache;
    public String useTicket;
    public int systemError;
    public  int netErrorCode;
    public String netType;
    public String netRequestException;
    public float netSpeed;
    public int from;
    public int playType;
    public int requestType;
    public boolean playSuccess;
    public Map<String, String> props;
}
