/*
 * Carries the display state of one firework or ad: whether it showed, its real start and end
 * times, the jump time and a STATUS_ value. It also holds the content type and plan fields. The
 * setters raise a static changed flag shared by all instances. The Parcelable code moves only the
 * five state fields, in a fixed order.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FireworkShowInfo implements Parcelable {

    public final static int STATUS_UNKNOW = 0;
    public final static int STATUS_UN_SHOW = 1;
    public final static int STATUS_SHOW_AND_CLOSE = 2;
    public final static int STATUS_SHOW_AND_JUMP = 3;
    public static final int CONTENT_TYPE_PIC = 1;
    public static final int CONTENT_TYPE_VIDEO = 2;
    public static final int CONTENT_TYPE_H5 = 3;
    public static final int CONTENT_TYPE_ALPHA_VIDEO = 4;
    public static final int CONTENT_TYPE_CIRCULATION_VIDEO = 5;
    public static final int CONTENT_TYPE_XM_FLEXBOX = 6;
    public static final int CONTENT_TYPE_PIC_AD = 30;
    public static final int CONTENT_TYPE_GIF_AD = 31;
    public static final int CONTENT_TYPE_VIDEO_AD = 32;
    public static final int CONTENT_TYPE_H5_AD = 33;
    public static final int CONTENT_TYPE_ROUND_VIDEO = 39;

    public static final String INTER_FROM_TOP = "inTop";
    public static final String INTER_FROM_BOTTOM = "inBottom";
    public static final String INTER_FROM_CENTER = "inCenter";

    /**
     * setHasShow, setRealStartTime, setRealEndTime and setStatus set it only when the value
     * differs, and setJumpTime sets it on every call. No code here clears it.
     */
    public static boolean changed = false;
    protected boolean hasShow;

    public boolean isPreview;

    public int inPlanId;

    public String inPlanName;

    public String popupType;

    /**
     * location id
     */
    protected String locationId;

    protected long realStartTime;
    protected long realEndTime;

    protected long jumpTime;

    /**
     * @see #STATUS_UNKNOW
     * @see #STATUS_UN_SHOW
     * @see #STATUS_SHOW_AND_CLOSE
     * @see #STATUS_SHOW_AND_JUMP
     */
    protected int status;

    /**
     * Gson fills this from either the contentType key or the showStyle key.
     */
    @SerializedName(value = "contentType", alternate = "showStyle")
    protected int contentType;

    /**
     * Reads in the same order writeToParcel writes. Any other field keeps its default after a
     * round trip; for example, locationId comes back null and contentType comes back 0.
     */
    public FireworkShowInfo(Parcel in) {
        hasShow = in.readByte() != 0;
        realStartTime = in.readLong();
        realEndTime = in.readLong();
        jumpTime = in.readLong();
        status = in.readInt();
    }

    public void setHasShow(boolean hasShow) {
        if (this.hasShow != hasShow)
            changed = true;
        this.hasShow = hasShow;
    }

    public void setJumpTime(long jumpTime) {
        changed = true;
        this.jumpTime = jumpTime;
    }

    public void setRealEndTime(long realEndTime) {
        if (this.realEndTime != realEndTime)
            changed = true;

        this.realEndTime = realEndTime;
    }

    public void setRealStartTime(long realStartTime) {
        if (this.realStartTime != realStartTime) {
            changed = true;
        }
        this.realStartTime = realStartTime;
    }

    public void setStatus(int status) {
        if (this.status != status) {
            changed = true;
        }
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasShow ? 1 : 0));
        dest.writeLong(realStartTime);
        dest.writeLong(realEndTime);
        dest.writeLong(jumpTime);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Returns a fixed 0, independent of any field.
     */
    public int getId() {
        return 0;
    }

    public long getJumpTime() {
        return jumpTime;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return null;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isValidAd() {
        // Codes 30 to 33 are the four _AD constants, and 39 is the round video. For example, 31
        // passes and 34 fails.
        return (contentType >= 30 && contentType <= 33) || contentType == CONTENT_TYPE_ROUND_VIDEO;
    }

    public boolean isValidFirework() {
        // Codes 1 to 6 span CONTENT_TYPE_PIC through CONTENT_TYPE_XM_FLEXBOX, so every ad code
        // fails.
        return contentType >= 1 && contentType <= 6;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public static final Creator<FireworkShowInfo> CREATOR = new Creator<FireworkShowInfo>() {
        @Override
        public FireworkShowInfo createFromParcel(Parcel in) {
            return new FireworkShowInfo(in);
        }

        @Override
        public FireworkShowInfo[] newArray(int size) {
            return new FireworkShowInfo[size];
        }
    };

}
