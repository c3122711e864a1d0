/*
 * Holds one playback interruption record: its type, error code and message, exception text, track
 * id and title, origin, network type and extra props. It has no accessors, so the fields are
 * reachable only by reflection, and @Keep keeps their names under code shrinking. The props map is
 * stored as the reference passed in.
 */
package com.ximalaya.ting.kid.service.play;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class UserPlayInterruptModel {
    private int type;
    private int errorCode;
    private String errorMsg;
    private String exception;
    private long trackId;
    private String trackTitle;
    private int from;
    private String netType;
    private Map<String, String> props;

    public UserPlayInterruptModel(int type, int errorCode, String errorMsg, String exception, long trackId, String trackTitle, int from, String netType,
            Map<String, String> props) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.exception = exception;
        this.trackId = trackId;
        this.trackTitle = trackTitle;
        this.from = from;
        this.netType = netType;
        this.props = props;
    }
}
