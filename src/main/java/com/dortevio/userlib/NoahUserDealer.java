/*
 * Looks up the current user's row in the personal-info content provider and turns it into a
 * UserInfo. getUserInfo queries rows with current=1, reads the first one column by column, and
 * sets a default name and an avatar file path along the way. The cursor is closed on both the
 * normal and the failure path. NoahUserUtil calls this method and copies the result into its
 * public entity.
 */
package com.dortevio.userlib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 用户信息处理类
 */
public class NoahUserDealer {
    /**
     * Returns null when ctx is null, when the query yields no cursor, or when no row matches.
     * Otherwise it returns a UserInfo filled from the first matching row.
     */
    public static UserInfo getUserInfo(Context ctx, boolean updateCache , int type) {
        if (ctx == null) {
            return null;
        }
        UserInfo info = null;
        // The selection current=1 picks the row flagged as the current user. A null projection
        // asks for every column, which the getColumnIndex calls below rely on.
        Cursor cs = ctx.getContentResolver().query(
                Uri.parse("content://com.dortevio.provider.personalinfo/personalinfo"), null,
                "current=1", null, null);
        if (cs != null) {
            try {
                if (cs.getCount() > 0) {
                    // Only the first row is read, even when several rows carry current=1.
                    cs.moveToFirst();
                    info = new UserInfo();
                    info.set_id(cs.getInt(cs.getColumnIndex("_id")));
                    int registerType = cs.getInt(cs.getColumnIndex("register_type"));
                    // Register types 0 and 1 both count as registered; any other value gives
                    // false.
                    info.setRegister(registerType == 1 || registerType == 0);
                    String username = cs.getString(cs.getColumnIndex("realname"));
                    // A null or empty realname is replaced by a fixed default name, so callers
                    // never get an empty user name.
                    info.setUserName(TextUtils.isEmpty(username)? "新用户":username);
                    info.setUserId(cs.getString(cs.getColumnIndex("uid")));
                    info.setEduStage(cs.getString(cs.getColumnIndex("edu_stage")));
                    info.setGradeName(cs.getString(cs.getColumnIndex("grade_id")));
                    // The avatar path is derived from uid and is not checked for existence. For
                    // example, uid "42" gives /data/PersonalInfo/avatar/42.jpg, and a null uid
                    // gives "null.jpg".
                    String userHeadPath = "/data/PersonalInfo/avatar/" + info.getUserId() + ".jpg";
                    info.setUserHeadPath(userHeadPath);
                    info.setProvinceName(cs.getString(cs.getColumnIndex("province_name")));
                    info.setCityName(cs.getString(cs.getColumnIndex("city_name")));
                    info.setDistrictName(cs.getString(cs.getColumnIndex("district_name")));
                    info.setSchoolName(cs.getString(cs.getColumnIndex("school_name")));
                    info.setType(cs.getInt(cs.getColumnIndex("type")));
                    info.setUserHeadData(cs.getBlob(cs.getColumnIndex("head")));
                    info.setHeadUrl(cs.getString(cs.getColumnIndex("headUrl")));
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing so that a failed read does not leave it
                // open. The normal path closes it below instead.
                cs.close();
                throw e;
            }
        }
        if (cs != null) {
            cs.close();
        }
        return info;
    }
}
