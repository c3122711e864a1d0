package com.ximalaya.ting.kid.playerservice.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for media patch fields, so a patch can cross a binder boundary.
 */
public class MediaPatchWrapper implements Parcelable {

    public String patchId;

    public boolean enabled;
    public boolean mandatory;
    public int priority;

    public String url;
    public int position;
    public String title;
    public String description;

    public MediaPatchWrapper() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly; reordering or adding a field on
        // one side only shifts every later read and corrupts it.
        dest.writeString(this.patchId);
        // Booleans travel as one byte each: 1 for true, 0 for false.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    public MediaPatchWrapper(Parcel in) {
        this.patchId = in.readString();
        // Any nonzero byte reads back as true.
        this.enabled = in.readByte() != 0;
        this.mandatory = in.readByte() != 0;
        this.priority = in.readInt();
        this.url = in.readString();
        this.position = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final Parcelable.Creator<MediaPatchWrapper> CREATOR = new Parcelable.Creator<MediaPatchWrapper>() {
        @Override
        public MediaPatchWrapper createFromParcel(Parcel source) {
            return new MediaPatchWrapper(source);
        }

        @Override
        public MediaPatchWrapper[] newArray(int size) {
            return new MediaPatchWrapper[size];
        }
    };
}
