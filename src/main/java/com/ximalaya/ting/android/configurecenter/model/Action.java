/*
 * Holds one plan action: a type string plus a string-to-string payload, with a toString that
 * tolerates a null payload.
 */
package com.ximalaya.ting.android.configurecenter.model;

import androidx.collection.ArrayMap;

public class Action {
    public String actionType;
    public ArrayMap<String, String> payload;

    @Override
    public String toString() {
        return "actionType=" + actionType
                + " payload=" + (payload == null ? "null" : payload.toString());
    }
}
