/*
 * Contract for views that report YouShu page start, page end and loading state, and that name
 * their trace. TimestampHolder keeps one static timestamp shared by every implementer.
 */
package com.ximalaya.ting.kid;

import androidx.annotation.Nullable;

public interface AnalyticViewYouShu {

    /**
     * Holds a shared timestamp.
     */
    final class TimestampHolder {
        public static long timestamp;


        public static long getTimestamp() {
            return timestamp;
        }

        /**
         * Returns the stored value, so the caller can set it and use it in one expression.
         */
        public static long setTimestamp(long timestamp2) {
            timestamp = timestamp2;
            return timestamp;
        }
    }


    void notifyLoadingDataYouShu(boolean isLoading, @Nullable Throwable throwable);



    void sendYouShuPageStart();

    void sendYouShuPageEnd();

    String getYouShuTraceName();
}
