/*
 * Lists database error codes used in play statistics, each with a numeric code, a message and a
 * description, and converts one to JSON.
 */
package com.ximalaya.ting.android.statistic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public enum  StatisticErrorCode {

    SQLiteException(100,"数据库getReadableDatabase SQLiteException异常",""),
    GET_READABLE_DATABASE_ERROR(101,"数据库getReadableDatabase异常","");


    public int infoCode;
    public String info;
    public String description;

    StatisticErrorCode(int infoCode,String info,String description) {
        this.infoCode = infoCode;
        this.info = info;
        this.description = description;
    }

    /**
     * Writes the keys info_code, info and desc; BaseStatisticsModel.create nests this object under
     * "code".
     */
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("info_code",infoCode);
        jsonObject.addProperty("info",info);
        jsonObject.addProperty("desc",description);
        return jsonObject;
    }
}
