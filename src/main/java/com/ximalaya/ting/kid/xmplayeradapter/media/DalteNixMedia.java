/*
 * Wraps a picture book as player Media whose identity is an Id made of a resource id plus paid and
 * trial flags. The attached DalteNix book supplies titles, paths, durations and access records.
 * Equality looks only at the media id, so the same id with a different or missing book still
 * counts as equal. The getters read through the book and return null, 0 or false while no book is
 * set. getPlayRecordInjector builds a play record from the book's detail, and both classes pass
 * through Parcel with the read order matching the write order.
 */
package com.ximalaya.ting.kid.xmplayeradapter.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecordSupportable;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.MediaId;

import java.io.Serializable;

/**
 * Player media for one picture book. Its identity is the Id; the attached DalteNix carries
 * display and record data and may be null until set.
 */
public class DalteNixMedia extends Media<DalteNixMedia.Id> implements PlayRecordSupportable {

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DalteNixMedia)) {
            return false;
        }
        DalteNixMedia dalteNixMedia = (DalteNixMedia) obj;
        // Delegates to Id.equals, so two medias match only when resId, paid and trial all match;
        // two null ids also match.
        return getMediaId() == null ? dalteNixMedia.getMediaId() == null : getMediaId().equals(dalteNixMedia.getMediaId());
    }

    @Override
    public PlayRecordInjector getPlayRecordInjector() {
        // Requires dalteNix to be set, since it is read before any null check; only a missing
        // detail is tolerated, falling back to empty strings, zero types and no blacklist.
        DalteNixDetail detail = dalteNix.getDalteNixDetail();
        String cover = detail == null ? "" : detail.getCoverPath();
        String originalTitle = detail == null ? "" : detail.getTitle();
        int vipType = detail == null ? 0 : detail.getVipType();
        int labelType = detail == null ? 0 : detail.getLabelType();
        boolean blacklist = detail != null && detail.getInAlbumBlackList();
        // The cast binds before the multiply, so the book duration is truncated to int and then
        // scaled by 1000; for example 12 becomes 12000. The overrides below divide the incoming
        // duration and position by 1000 before the base records them, so 45500 becomes 45 with
        // integer division.
        return new PlayRecordInjector(
                getMediaId().getResId(),
                originalTitle,
                dalteNix.getName(),
                cover,
                vipType,
                labelType,
                (int) dalteNix.getDuration() * 1000,
                dalteNix.isZh(), blacklist, false) {
            @Override
            public PlayRecordInjector injectDuration(PlayRecord.Builder builder, int duration) {
                return super.injectDuration(builder, duration / 1000);
            }

            @Override
            public PlayRecordInjector injectPosition(PlayRecord.Builder builder, int position) {
                return super.injectPosition(builder, position / 1000);
            }

            @Override
            public PlayRecordInjector injectResId(PlayRecord.Builder builder) {
                // Record keys come from the media id's resource: its group id becomes the album id
                // and its own id becomes the track id, with record type 2.
                builder.setAlbumId(getResId().getGroupId())
                        .setTrackId(getResId().getId())
                        .setPlayRecordType(2);
                return this;
            }
        };
    }

    /**
     * Identity of a book media. paid and trial take part in equals, but toString prints only
     * resId.
     */
    public static class Id implements MediaId, Serializable {

        private static final long serialVersionUID = 1L;

        public ResId resId;
        public boolean paid;
        public boolean trial;

        public Id(ResId resId, boolean paid, boolean trial) {
            this.resId = resId;
            this.paid = paid;
            this.trial = trial;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Id)) {
                return false;
            }
            Id id = (Id) obj;
            // Flags are compared before resId; a null resId equals only another null resId.
            if (paid != id.paid) {
                return false;
            }
            if (trial != id.trial) {
                return false;
            }
            return resId == null ? id.resId == null : resId.equals(id.resId);
        }

        public ResId getResId() {
            return resId;
        }

        public boolean isPaid() {
            return paid;
        }

        public boolean isTrial() {
            return trial;
        }

        @Override
        public String toString() {
            return "Id{" +
                    "resId=" + resId +
                    '}';
        }

        public static final Parcelable.Creator<Id> CREATOR = new Parcelable.Creator<Id>() {
            @Override
            public Id createFromParcel(Parcel parcel) {
                return new Id(parcel);
            }

            @Override
            public Id[] newArray(int i) {
                return new Id[i];
            }
        };

        /**
         * Reads resId, then paid, then trial as ints where 1 means true, matching writeToParcel's
         * order; any other int reads as false.
         */
        public Id(Parcel parcel) {
            resId = parcel.readParcelable(ResId.class.getClassLoader());
            paid = parcel.readInt() == 1;
            trial = parcel.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(resId, i);
            parcel.writeInt(paid ? 1 : 0);
            parcel.writeInt(trial ? 1 : 0);
        }

    }

    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable; setDalteNix or direct assignment swaps the book without changing
     * identity, since equals ignores it.
     */
    public DalteNix dalteNix;

    /**
     * Creates a media with no book yet; every book getter then returns its empty default.
     */
    public DalteNixMedia(Id mediaId) {
        this(mediaId, null);
    }

    public DalteNixMedia(Id mediaId, DalteNix dalteNix) {
        super(mediaId);
        this.dalteNix = dalteNix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base fields go first, then the book, and DalteNixMedia(Parcel) reads them in the same
        // order. A null book is written and read back as null.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(dalteNix, i);
    }

    public static final Parcelable.Creator<DalteNixMedia> CREATOR = new Parcelable.Creator<DalteNixMedia>() {

        @Override
        public DalteNixMedia createFromParcel(Parcel parcel) {
            return new DalteNixMedia(parcel);
        }

        @Override
        public DalteNixMedia[] newArray(int i) {
            return new DalteNixMedia[i];
        }

    };

    public DalteNixMedia(Parcel parcel) {
        super(parcel);
        dalteNix = parcel.readParcelable(DalteNix.class.getClassLoader());
    }

    /**
     * Returns null without a book; with a book it assumes the detail is present.
     */
    public String getDalteNixTitle() {
        return dalteNix == null ? null : dalteNix.getDalteNixDetail().getTitle();
    }

    public String getDalteNixName() {
        return dalteNix == null ? null : dalteNix.getName();
    }

    public String getDalteNixData() {
        return dalteNix == null ? null : dalteNix.getData();
    }

    public String getPlayPath() {
        return dalteNix == null ? null : dalteNix.getPlayPath();
    }

    public long getDalteNixDuration() {
        return dalteNix == null ? 0 : dalteNix.getDuration();
    }

    public int getFreePageCounts() {
        return dalteNix == null ? 0 : dalteNix.getFreePageCounts();
    }

    /**
     * Takes the id from the book's own resource, not from the media id, and returns 0 without a
     * book.
     */
    public long getResourceId() {
        return dalteNix == null ? 0L : dalteNix.getResId().getId();
    }

    public DalteNix getDalteNix() {
        return dalteNix;
    }

    public DalteNixDetail getDalteNixDetail() {
        return dalteNix == null ? null : dalteNix.getDalteNixDetail();
    }

    public int getDalteNixVipType() {
        return dalteNix == null ? 0 : dalteNix.getDalteNixDetail().getVipType();
    }

    /**
     * Looks up the access record for this media id's resource id in the book detail; false when no
     * book is set.
     */
    public boolean isDalteNixAuthorized() {
        return dalteNix == null ? false :
                dalteNix.getDalteNixDetail().getRecord(getMediaId().getResId().getId()).isAuthorized();
    }

    /**
     * True only when a book is set and its record for this media's resource id has free type 2.
     */
    public boolean isFree() {
        return dalteNix != null &&
                dalteNix.getDalteNixDetail().getRecord(getMediaId().getResId().getId()).getFreeType() == 2;
    }

    public boolean isDalteNixTryOut() {
        return dalteNix == null ? false :
                dalteNix.getDalteNixDetail().getRecord(getMediaId().getResId().getId()).isTryOut();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public DalteNixMedia setDalteNix(DalteNix dalteNix) {
        this.dalteNix = dalteNix;
        return this;
    }

}
