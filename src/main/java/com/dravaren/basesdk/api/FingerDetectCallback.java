package com.dravaren.basesdk.api;

import com.dravaren.basesdk.service.loc.impl.alg.Point2f;

/**
 * Receives where a finger was found, in the camera image and on the page, or why none was.
 */
public interface FingerDetectCallback {
    void onFingerDetectSuccess(Point2f[] absolutePoint, Point2f[] relativePoint);

    void onFingerDetectFail(int errorCode, String errorMessage);
}
