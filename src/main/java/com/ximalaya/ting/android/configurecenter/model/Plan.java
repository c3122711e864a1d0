/*
 * Describes one plan with its status, bucket and action. isOn compares status with 1. update
 * copies name, status, bucketId, signature and action from a newer Plan, keeps id, report and
 * statsType, and ignores null.
 */
package com.ximalaya.ting.android.configurecenter.model;

public class Plan {
    private static final int PLAN_STATUS_ON = 1;

    /**
     * Shared by all plans; AbData.parseAbData overwrites it with each verified response's maxId.
     */
    public static long MAX_ID;

    public int id;
    public String name;
    public int status;
    public int bucketId;
    public Action action;
    public String signature;

    public boolean report = false;//是否已上报实验id
    public int statsType;

    @Override
    public String toString() {
        return "planId=" + id
                + " name=" + name
                + " statues=" + status
                + " bucketId=" + bucketId
                + " action=" + (action == null ? "null" : action.toString());
    }

    public boolean isOn() {
        return status == PLAN_STATUS_ON;
    }

    public void update(Plan plan) {
        if (plan == null) {
            return;
        }
        name = plan.name;
        status = plan.status;
        bucketId = plan.bucketId;
        signature = plan.signature;
        action = plan.action;
    }

    public boolean ignoreCookie() {
        return statsType == 2;
    }
}
