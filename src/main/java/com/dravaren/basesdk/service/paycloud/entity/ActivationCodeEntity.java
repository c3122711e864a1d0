package com.dravaren.basesdk.service.paycloud.entity;

/**
 * The pay server's answer on an activation: when it started and for how many days it holds.
 */
public class ActivationCodeEntity {
    private long activeTime;
    private int limitDays;

    public long getActiveTime() {
        return activeTime;
    }

    public int getLimitDays() {
        return limitDays;
    }
}
