/*
 * Receives a state-detection result as one of the two detect-type constants below.
 */
package com.dravaren.basesdk.api;

public interface IStateDetectListener {
    public static final int DETECT_TYPE_NOSLIP = 0;
    public static final int DETECT_TYPE_SLIP = 1;

    void onStateDetectResult(int detectType);
}
