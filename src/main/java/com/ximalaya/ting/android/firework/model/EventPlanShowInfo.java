package com.ximalaya.ting.android.firework.model;

/**
 * How often the plan of an event location was shown; kept as JSON between runs.
 */
public class EventPlanShowInfo {

    public int planId;

    public String actionId;

    public int showNum;

    public long lastShowTime;

    public EventPlanShowInfo(int planId, String actionId, int showNum, long lastShowTime) {
        this.planId = planId;
        this.actionId = actionId;
        this.showNum = showNum;
        this.lastShowTime = lastShowTime;
    }

    /**
     * A negative displayNum means no limit; otherwise shows are allowed until showNum reaches it.
     */
    public boolean inAllowShowLimit(int displayNum) {
        if (displayNum < 0) {
            return true;
        }
        return showNum < displayNum;
    }
}
