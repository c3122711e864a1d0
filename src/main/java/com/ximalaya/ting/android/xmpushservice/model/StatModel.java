/*
 * Gson-serialized record of one pushed message, stored in PushStat's pending list; @Keep keeps it
 * intact under code shrinking.
 */
package com.ximalaya.ting.android.xmpushservice.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class StatModel {
    public String mMsgId;
    public String provider;
    public String recSrc;
    public String recTrack;
    public String url;
    public long sendTime;
    public boolean isFromBack;
    private long bid;

    /**
     * Equality and hash use only mMsgId, with two null ids counting as equal, so list removal
     * matches by message id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StatModel statModel = (StatModel) o;
        return TextUtils.equals(mMsgId, statModel.mMsgId);
    }

    @Override
    public int hashCode() {
        return mMsgId == null ? 0 : mMsgId.hashCode();
    }
}
