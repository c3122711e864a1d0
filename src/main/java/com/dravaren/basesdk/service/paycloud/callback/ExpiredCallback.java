package com.dravaren.basesdk.service.paycloud.callback;

/**
 * Told when the activation runs out: its start time and the days it lasts, or an error code and message.
 */
public interface ExpiredCallback {
    void onExpiredCallback(long activeTime, int limitDays);

    void onFailure(int code, String msg);
}
