/*
 * Holds one downloaded album's metadata and its DownloadTrack list. Instances come from the nested
 * Builder, either field by field or from an AlbumDetail, and convert2Album turns them back into an
 * AlbumDetail. The complete and incomplete views split the track list on download state 2, and the
 * count and length helpers are computed from the complete view. Equality and hashing use only
 * albumId, so albums with different names or track lists still match in sets and maps.
 */
package com.ximalaya.ting.kid.domain.model.track;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

import java.util.ArrayList;
import java.util.List;

public class DownloadAlbum {

    /**
     * Sole key for equals and hashCode.
     */
    private long albumId;
    private String name;
    private String coverImageUrl;
    /**
     * The Builder fills this from AlbumDetail.newPayType, and convert2Album writes it back as both
     * new pay type and type.
     */
    private int type;
    /**
     * Same list object the Builder was given, not a copy, so edits made through getList or through
     * the original list show here. It is null when the Builder never set it.
     */
    private List<DownloadTrack> list;
    private long uid;

    private String briefIntro;

    private int labelType;
    private boolean highLevelContentFlag;
    // 是否是限时试听的专辑
    private boolean isSampleAlbumTimeLimited;
    // 试听音频过期时间
    private long sampleAlbumExpireTime;
    // 是否是限时收听的专辑
    private boolean isAlbumTimeLimited;
    // 音频过期时间
    private long expireTime;

    /**
     * Passes type to both setNewPayType and setType, which mirrors the Builder constructor reading
     * newPayType into type, so a convert and rebuild keeps the value. labelType and the track list
     * are not carried over.
     */
    public AlbumDetail convert2Album(){
        return (AlbumDetail) AlbumDetail.createBuilder()
                .setNewPayType(getType())
                .setHighLevelContentFlag(highLevelContentFlag)
                .setName(getName())
                .setCoverImageUrl(getCoverImageUrl())
                .setUid(getUid())
                .setType(getType())
                .setBriefIntro(getBriefIntro())
                .setId(getAlbumId())
                .setIsAlbumTimeLimited(isAlbumTimeLimited())
                .setIsSampleAlbumTimeLimited(isSampleAlbumTimeLimited())
                .setAlbumExpireTime(getExpireTime())
                .setSampleAlbumExpireTime(getSampleAlbumExpireTime())
                .build();
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DownloadAlbum)) {
            return false;
        }

        DownloadAlbum compared = (DownloadAlbum) obj;

        // Only the id is compared, and instanceof rather than getClass lets a subclass instance
        // match.
        return albumId == compared.getAlbumId();
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does. For albumId 0x100000002
        // the halves 1 and 2 XOR to 3.
        return (int) (albumId ^ (albumId >>> 32));
    }

    /**
     * Returns 0 rather than null when no track list is set, unlike getCompleteList.
     */
    public int getCompleteCount() {
        List<DownloadTrack> tracks = getCompleteList();

        if (tracks == null) {
            return 0;
        }

        return tracks.size();
    }

    /**
     * A null or empty list gives 0. With finished tracks of length 1000 and 2500 and one
     * unfinished track, the sum is 3500.
     */
    public long getCompleteLength() {
        long sum = 0;

        List<DownloadTrack> tracks = getCompleteList();

        if (tracks != null && tracks.size() != 0) {
            for (DownloadTrack item : tracks) {
                sum += item.getContentLength();
            }
        }

        return sum;
    }

    /**
     * Each call builds a new list of the tracks in state 2, the same value
     * DownloadTrack.hasDownloaded tests. It returns null, not an empty list, when no track list is
     * set.
     */
    public List<DownloadTrack> getCompleteList() {
        if (list == null) {
            return null;
        }

        List<DownloadTrack> completeList = new ArrayList<>();

        for (DownloadTrack iModel : list) {
            if (iModel.getDownloadState() == 2) {
                completeList.add(iModel);
            }
        }

        return completeList;
    }

    /**
     * Complement of getCompleteList: any state other than 2, including NOT_DOWNLOAD, lands here,
     * and a null track list again yields null.
     */
    public List<DownloadTrack> getIncompleteList() {
        if (list == null) {
            return null;
        }

        List<DownloadTrack> incompleteList = new ArrayList<>();

        for (DownloadTrack iModel : list) {
            if (iModel.getDownloadState() != 2) {
                incompleteList.add(iModel);
            }
        }

        return incompleteList;
    }

    /**
     * Private, so instances come only from Builder.build. The list reference is shared rather than
     * copied.
     */
    private DownloadAlbum(Builder builder) {
        this.albumId = builder.albumId;
        this.name = builder.name;
        this.coverImageUrl = builder.coverImageUrl;
        this.type = builder.type;
        this.list = builder.list;
        this.uid = builder.uid;
        this.briefIntro = builder.briefIntro;
        this.labelType = builder.labelType;
        this.highLevelContentFlag = builder.highLevelContentFlag;
        this.isSampleAlbumTimeLimited = builder.isSampleAlbumTimeLimited;
        this.sampleAlbumExpireTime = builder.sampleAlbumExpireTime;
        this.isAlbumTimeLimited = builder.isAlbumTimeLimited;
        this.expireTime = builder.expireTime;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getLabelType() {
        return labelType;
    }

    public List<DownloadTrack> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public long getSampleAlbumExpireTime() {
        return sampleAlbumExpireTime;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isAlbumTimeLimited() {
        return isAlbumTimeLimited;
    }

    public boolean isHighLevelContentFlag() {
        return highLevelContentFlag;
    }

    public boolean isSampleAlbumTimeLimited() {
        return isSampleAlbumTimeLimited;
    }

    /**
     * The two time-limit flags and the two expire times are the only fields with setters after
     * building.
     */
    public void setAlbumTimeLimited(boolean albumTimeLimited) {
        isAlbumTimeLimited = albumTimeLimited;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSampleAlbumExpireTime(long sampleAlbumExpireTime) {
        this.sampleAlbumExpireTime = sampleAlbumExpireTime;
    }

    public void setSampleAlbumTimeLimited(boolean sampleAlbumTimeLimited) {
        isSampleAlbumTimeLimited = sampleAlbumTimeLimited;
    }

    /**
     * Each setter returns the builder for chaining. build can be called more than once, and each
     * call gives a new album that shares the same list.
     */
    public static class Builder {

        private long albumId;
        private String name;
        private int type;
        private String coverImageUrl;
        private long uid;
        private String briefIntro;
        private int labelType;
        private boolean highLevelContentFlag;
        private boolean isSampleAlbumTimeLimited;
        private long sampleAlbumExpireTime;
        private boolean isAlbumTimeLimited;
        private long expireTime;

        private List<DownloadTrack> list;

        public Builder(){}

        /**
         * A null album returns early and leaves every field at its default, so build then gives an
         * album with id 0. highLevelContentAccessFlag maps onto highLevelContentFlag.
         */
        public Builder(AlbumDetail album){
            if (album == null){
                return;
            }
            this.albumId = album.id;
            this.name = album.name;
            this.type = album.newPayType;
            this.coverImageUrl = album.coverImageUrl;
            this.uid = album.uid;
            this.briefIntro = album.briefIntro;
            this.labelType = album.labelType;
            this.highLevelContentFlag = album.highLevelContentAccessFlag;
            this.isSampleAlbumTimeLimited = album.isSampleAlbumTimeLimited;
            this.sampleAlbumExpireTime = album.sampleAlbumExpireTime;
            this.isAlbumTimeLimited = album.isAlbumTimeLimited;
            this.expireTime = album.expireTime;
        }

        public DownloadAlbum build(){
            return new DownloadAlbum(this);
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumTimeLimited(boolean albumTimeLimited) {
            isAlbumTimeLimited = albumTimeLimited;
            return this;
        }

        public Builder setBriefIntro(String briefIntro) {
            this.briefIntro = briefIntro;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setHighLevelContentFlag(boolean highLevelContentFlag) {
            this.highLevelContentFlag = highLevelContentFlag;
            return this;
        }

        public Builder setLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        public Builder setList(List<DownloadTrack> list) {
            this.list = list;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSampleAlbumExpireTime(long sampleAlbumExpireTime) {
            this.sampleAlbumExpireTime = sampleAlbumExpireTime;
            return this;
        }

        public Builder setSampleAlbumTimeLimited(boolean sampleAlbumTimeLimited) {
            isSampleAlbumTimeLimited = sampleAlbumTimeLimited;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }
    }
}
