/*
 * Carries one media patch's settings and runtime flags as a Parcelable, so it can be passed in a
 * Bundle or across processes. Fields are public and settable; the Parcel constructor rebuilds an
 * object from the stream writeToParcel produces, and CREATOR lets the framework do that during
 * unparcelling.
 */
package com.ximalaya.ting.kid.playerservice.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPatchWrapper implements Parcelable {

    /**
     * Identifier set through setPatchId; written first to the parcel and read back first.
     */
    public String patchId;

    public boolean enabled;
    public boolean mandatory;
    public int priority;

    public String url;
    public int position;
    public String title;
    public String description;

    public String dataSource;
    public String name;
    /**
     * Runtime flags, apart from the descriptive fields above; skipCode accompanies skipped and is
     * carried as a plain int.
     */
    public boolean scheduled;
    public boolean skipped;
    public int skipCode;
    public String patchCover;
    public String patchLinks;

    public MediaPatchWrapper() {
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly; adding,
     * removing or reordering a field on only one side shifts every later value. Each boolean is
     * written as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patchId);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.dataSource);
        dest.writeString(this.name);
        dest.writeByte(this.scheduled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.skipped ? (byte) 1 : (byte) 0);
        dest.writeInt(this.skipCode);
        dest.writeString(this.patchCover);
        dest.writeString(this.patchLinks);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; any nonzero byte becomes true,
     * so a written 1 comes back as true and 0 as false.
     */
    public MediaPatchWrapper(Parcel in) {
        this.patchId = in.readString();
        this.enabled = in.readByte() != 0;
        this.mandatory = in.readByte() != 0;
        this.priority = in.readInt();
        this.url = in.readString();
        this.position = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.dataSource = in.readString();
        this.name = in.readString();
        this.scheduled = in.readByte() != 0;
        this.skipped = in.readByte() != 0;
        this.skipCode = in.readInt();
        this.patchCover = in.readString();
        this.patchLinks = in.readString();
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

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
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

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The patch's name, as MediaPatch sets it (e.g. "patch_type_album_complete"). */
    public String getPatchType() {
        return name;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipCode(int skipCode) {
        this.skipCode = skipCode;
    }

    public void setPatchCover(String patchCover) {
        this.patchCover = patchCover;
    }

    public void setPatchLinks(String patchLinks) {
        this.patchLinks = patchLinks;
    }

    /**
     * Static CREATOR field that the Parcelable framework looks up to rebuild instances and
     * allocate typed arrays.
     */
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
