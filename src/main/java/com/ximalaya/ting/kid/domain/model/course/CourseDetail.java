/*
 * Holds one course's details and the user's progress in it, and carries them between Android
 * components as a Parcel. writeToParcel and the Parcel constructor move the fields in one fixed
 * order, and the nested LastStudy travels as its own Parcelable. As a Content it reports the album
 * id as its id. Several accessors turn raw ints into flags, and the last-study getters return 0
 * when no LastStudy is set.
 */
package com.ximalaya.ting.kid.domain.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.domain.model.account.Price;
import com.ximalaya.ting.kid.domain.model.content.Content;

public class CourseDetail implements Parcelable, Content {

    public static final int TYPE_VIP = 1;
    public static final int TYPE_PURCHASE = 2;

    /**
     * Finish-status codes. In this class only COMPLETE is compared, by isCourseUpdateFinish
     * against courseFinishStatus.
     */
    public static final int NOT_COMPLETE = 0;
    public static final int COMPLETE_PUNCTUALLY = 1;
    public static final int COMPLETE = 2;
    public static final int COMPLETE_IN_ADVANCE = 3;

    public long albumUid;

    private long courseId;
    private long albumId;
    private String title;
    private String shortIntro;
    private String coverPath;
    private int planDays;
    private long joinUserCount;
    private Price priceInfo;
    private boolean isAuthorized;
    private int status;
    private int vipType;
    private String richInfo;
    private int studyDays;
    private int studyFinishStatus;
    private int courseFinishStatus;
    private LastStudy lastStudy;
    private int isClassContent;
    public String text;
    private boolean inAlbumBlackList;

    /**
     * Android rebuilds instances through this field. createFromParcel hands the Parcel to the
     * Parcel constructor, which must read exactly what writeToParcel wrote.
     */
    public static final Creator<CourseDetail> CREATOR = new Creator<CourseDetail>() {
        @Override
        public CourseDetail createFromParcel(Parcel source) {
            return new CourseDetail(source);
        }

        @Override
        public CourseDetail[] newArray(int size) {
            return new CourseDetail[size];
        }
    };

    public CourseDetail() {
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one, so
     * adding, removing or reordering a field here without the same change there shifts every later
     * read. Booleans go as one byte, 1 or 0, and priceInfo goes through Java serialization, so
     * Price must be Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.courseId);
        dest.writeLong(this.albumId);
        dest.writeString(this.title);
        dest.writeString(this.shortIntro);
        dest.writeString(this.coverPath);
        dest.writeInt(this.planDays);
        dest.writeLong(this.joinUserCount);
        dest.writeSerializable(this.priceInfo);
        dest.writeByte(this.isAuthorized ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.vipType);
        dest.writeString(this.richInfo);
        dest.writeInt(this.studyDays);
        dest.writeInt(this.studyFinishStatus);
        dest.writeInt(this.courseFinishStatus);
        // A null lastStudy is written as a null marker and reads back as null.
        dest.writeParcelable(this.lastStudy, flags);
        dest.writeInt(this.isClassContent);
        dest.writeString(this.text);
        dest.writeByte(this.inAlbumBlackList ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A boolean byte counts as true for any
     * nonzero value.
     */
    public CourseDetail(Parcel in) {
        this.courseId = in.readLong();
        this.albumId = in.readLong();
        this.title = in.readString();
        this.shortIntro = in.readString();
        this.coverPath = in.readString();
        this.planDays = in.readInt();
        this.joinUserCount = in.readLong();
        this.priceInfo = (Price) in.readSerializable();
        this.isAuthorized = in.readByte() != 0;
        this.status = in.readInt();
        this.vipType = in.readInt();
        this.richInfo = in.readString();
        this.studyDays = in.readInt();
        this.studyFinishStatus = in.readInt();
        this.courseFinishStatus = in.readInt();
        // LastStudy's class loader is passed so that the nested Parcelable's CREATOR can be found.
        this.lastStudy = in.readParcelable(LastStudy.class.getClassLoader());
        this.isClassContent = in.readInt();
        this.text = in.readString();
        this.inAlbumBlackList = in.readByte()!=0;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CourseDetail setIsClassContent(int isClassContent) {
        this.isClassContent = isClassContent;
        return this;
    }

    /**
     * True only when isClassContent is exactly 1. A value of 0, 2 or anything else gives false.
     */
    public boolean getHighLevelContentAccessFlag() {
        return isClassContent == 1;
    }

    public int getIsClassContent() {
        return isClassContent;
    }

    /**
     * True only when courseFinishStatus equals COMPLETE (2). COMPLETE_PUNCTUALLY (1) and
     * COMPLETE_IN_ADVANCE (3) both give false.
     */
    public boolean isCourseUpdateFinish() {
        return courseFinishStatus == COMPLETE;
    }

    public int getStudyFinishStatus() {
        return studyFinishStatus;
    }

    /**
     * The Content id here is albumId, not courseId, so anything keyed by Content id gets album
     * ids.
     */
    @Override
    public long getId() {
        return albumId;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
    }

    @Override
    public boolean isSubscribed() {
        return false;
    }

    /**
     * Returns 0 when lastStudy is null, so a caller cannot tell a missing LastStudy from a stored
     * record id of 0. getLastStudyUnitId follows the same rule.
     */
    public long getLastStudyRecordId() {
        return lastStudy == null ? 0 : lastStudy.lastStudyRecord;
    }

    public int getVipType() {
        return vipType;
    }

    public String getRichInfo() {
        return richInfo;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public Price getPriceInfo() {
        return priceInfo;
    }

    public long getLastStudyUnitId() {
        return lastStudy == null ? 0 : lastStudy.lastStudyUnit;
    }

    public void setRichInfo(String richInfo) {
        this.richInfo = richInfo;
    }

    /**
     * True only for status 0. Any other value gives false.
     */
    public boolean isOutOfShelf() {
        return status == 0;
    }

    public long getJoinUserCount() {
        return joinUserCount;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getPlanDays() {
        return planDays;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public boolean isInAlbumBlackList() {
        return inAlbumBlackList;
    }

    public void setInAlbumBlackList(boolean inAlbumBlackList) {
        this.inAlbumBlackList = inAlbumBlackList;
    }

    /**
     * Holds the ids of the last unit and the last record studied. They are written and read as two
     * longs, unit first, and both methods must keep that order.
     */
    public static class LastStudy implements Parcelable {

        private long lastStudyUnit;

        private long lastStudyRecord;

        public static final Creator<LastStudy> CREATOR = new Creator<LastStudy>() {
            @Override
            public LastStudy createFromParcel(Parcel source) {
                return new LastStudy(source);
            }

            @Override
            public LastStudy[] newArray(int size) {
                return new LastStudy[size];
            }
        };

        public LastStudy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.lastStudyUnit);
            dest.writeLong(this.lastStudyRecord);
        }

        public LastStudy(Parcel in) {
            this.lastStudyUnit = in.readLong();
            this.lastStudyRecord = in.readLong();
        }
    }

}
