package com.ximalaya.ting.android.configurecenter;

import android.text.TextUtils;

import java.util.List;

/**
 * Joins group names for a request parameter, comma separated, skipping empty names.
 */
public class GroupNames {

    public static String join(List<String> groupNames) {
        if (groupNames == null || groupNames.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String name : groupNames) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
