/*
 * Sign-in activity state: id, title, a process status code, required listening duration, today's
 * sign flag and a list of step awards. getTotalAmount sums the award amounts, and VirtualStepAward
 * orders awards by step when sorted. Both classes are Serializable with fixed serialVersionUIDs,
 * so field changes affect reading stored instances.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class WelfareCardSignActivity implements Serializable {

    private static final long serialVersionUID = 3057401777471743494L;

    public static final int PROCESS_STATUE_NOT_LOGIN = 0; //用户还没有登录
    public static final int PROCESS_STATUE_NO_ACCESS = -1; //无法参与活动
    public static final int PROCESS_STATUE_DOING = 1; //进行中
    /**
     * processStatus is a plain int, and nothing here restricts it to these values.
     */
    public static final int PROCESS_STATUE_DONE = 2;
    public static final int PROCESS_STATUE_UNDO = 3;

    public long activityId;
    public String activityTitle;
    public int processStatus;
    public int requiredListenDuration;
    public boolean todayHasSign;
    /**
     * Starts as an immutable empty list, so adding to it throws until a new list is assigned; a
     * null list makes getTotalAmount throw.
     */
    public List<VirtualStepAward> virtualStepAwardList = Collections.emptyList();



    /**
     * Sums amount over all awards, e.g. amounts 5, 10 and 20 give 35. An empty list gives 0, and
     * the int sum can overflow for very large totals.
     */
    public int getTotalAmount() {
        int amount = 0;
        for (VirtualStepAward virtualStepAward : virtualStepAwardList) {
            amount = amount + virtualStepAward.amount;
        }
        return amount;
    }

    /**
     * Compact form that leaves out the title and the award list.
     */
    public String toShortString() {
        return "id=" + activityId +
                ", status=" + processStatus +
                ", duration=" + requiredListenDuration +
                ", todayHasSign=" + todayHasSign;
    }

    @Override
    public String toString() {
        return "WelfareCardSignActivity{" +
                "activityId=" + activityId +
                ", activityTitle='" + activityTitle + '\'' +
                ", processStatus=" + processStatus +
                ", requiredListenDuration=" + requiredListenDuration +
                ", todayHasSign=" + todayHasSign +
                ", virtualStepAwardList=" + virtualStepAwardList +
                '}';
    }

    /**
     * Single award step. Its natural order is by step, so sorting a list puts lower steps first.
     */
    public static class VirtualStepAward implements Comparable<VirtualStepAward>, Serializable {

        private static final long serialVersionUID = 2175083295047383436L;

        public int step;
        public int amount;
        public boolean complete;
        public String date;
        public boolean today;


        /**
         * Subtraction gives ascending step order: steps 3 and 1 give 2, so step 1 sorts first.
         * This holds while the step difference fits in an int.
         */
        @Override
        public int compareTo(VirtualStepAward o) {
            return this.step - o.step;
        }

        @Override
        public String toString() {
            return "VirtualStepAward{" +
                    "step=" + step +
                    ", amount=" + amount +
                    ", complete=" + complete +
                    ", date='" + date + '\'' +
                    ", today=" + today +
                    '}';
        }
    }
}
