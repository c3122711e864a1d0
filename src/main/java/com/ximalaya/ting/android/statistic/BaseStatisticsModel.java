/*
 * Builds the JSON error-detail string for play statistics by pairing an error code's JSON form
 * with a message.
 */
package com.ximalaya.ting.android.statistic;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class BaseStatisticsModel {
    public final static String TYPE = "xm_play";
    public final static String SUB_TYPE = "play_statistics";

    StatisticErrorCode code;
    String errorMsg;

    public BaseStatisticsModel(StatisticErrorCode code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * Returns a string shaped like {"code":{...},"errorMsg":"..."}. If any step throws, for
     * example on a null code, the exception is printed and an empty string is returned.
     */
    public static String create(StatisticErrorCode code, String errorMsg) {
        String errorDetail = "";
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("code", code.toJson());
            jsonObject.addProperty("errorMsg", errorMsg);
            errorDetail = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorDetail;
    }
}
