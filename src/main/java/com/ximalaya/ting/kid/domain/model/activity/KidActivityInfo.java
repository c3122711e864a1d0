/*
 * Serializable model of one user's progress in an activity: status, days joined, whether today is
 * joined, sign completion, the next prize and share content. isActivityFinish turns status and
 * completion into a single finished flag. The timestamp field records when the object was created
 * unless a deserializer overwrites it.
 */
package com.ximalaya.ting.kid.domain.model.activity;

import java.io.Serializable;

public class KidActivityInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public long activityId;
    public int activityStatus; // 1: in progress
    public boolean todayIsJoin;
    public int joinDays;
    public boolean signCompletion;
    public int nextPrizeRemainDays;
    public String nextPrizeRemainDaysTips;
    public Prize prize;
    public String sharePictureUrl;
    public String shareContent;
    public String shareUrl;
    public long signDate;
    /**
     * This defaults to the creation time of the object. A deserializer that supplies the field
     * replaces that value.
     */
    public long timestamp = System.currentTimeMillis();
    public long uid;

    public boolean isActivityFinish() {
        // An activity counts as finished once signing is complete or its status is anything other
        // than 1. For example, status 1 without completion gives false, and status 2 gives true
        // even without completion.
        return signCompletion || activityStatus != 1;
    }

    @Override
    public String toString() {
        return "KidActivityInfo{" +
                "uid=" + uid +
                ", activityId=" + activityId +
                ", todayIsJoin=" + todayIsJoin +
                ", joinDays=" + joinDays +
                ", signCompletion=" + signCompletion +
                ", nextPrizeRemainDays=" + nextPrizeRemainDays +
                ", nextPrizeRemainDaysTips='" + nextPrizeRemainDaysTips + '\'' +
                ", prize=" + prize +
                ", sharePictureUrl='" + sharePictureUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", activityStatus=" + activityStatus +
                ", signDate=" + signDate +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * The prize is nested and serializable, so a serialized KidActivityInfo can include it.
     */
    public static class Prize implements Serializable {

        private static final long serialVersionUID = 1L;

        public String itemId;
        public String itemName;

        @Override
        public String toString() {
            return "Prize{" +
                    "itemId='" + itemId + '\'' +
                    ", itemName='" + itemName + '\'' +
                    '}';
        }
    }
}
