/*
 * Data holder for one playback error: album and track, origin, error type, messages, causes and
 * traces of the error and its root, play path, network type and extra properties.
 */
package com.ximalaya.ting.kid;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PlayErrorModel {
    public long albumId;
    public long trackId;
    public int from;
    public String message;
    public String cause;
    public String trace;
    public String errMessage;
    public String rootMessage;
    public String rootTrace;
    public String rootCause;
    public String playPath;
    public String netType;
    public int errorType;
    public Map<String, String> props;
}
