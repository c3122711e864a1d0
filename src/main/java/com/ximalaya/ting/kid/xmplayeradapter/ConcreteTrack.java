/*
 * A track record that extends Media and is carried between components as a Parcel. It holds ids,
 * pricing code, ownership flags, expiry times, scene ids and display data. writeToParcel and the
 * Parcel constructor move the fields one by one in the same order and width, so the two must
 * change together. Fluent setters fill a track in one chain, and predicates over type, category
 * and expiry times answer pricing and access questions. getPlayRecordInjector turns the track into
 * play-record data for the sources that keep one, and equals identifies a track by source and
 * track id.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecordSupportable;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.MediaId;
import com.ximalaya.ting.kid.xmplayeradapter.media.Punchable;

import app.util2.PreferenceStore;

import java.util.Arrays;

public class ConcreteTrack extends Media implements PlayRecordSupportable, Punchable {

    /**
     * Android rebuilds the object through this public static CREATOR, which hands the Parcel to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<ConcreteTrack> CREATOR = new Parcelable.Creator<ConcreteTrack>() {
        @Override
        public ConcreteTrack createFromParcel(Parcel parcel) {
            return new ConcreteTrack(parcel);
        }

        @Override
        public ConcreteTrack[] newArray(int size) {
            return new ConcreteTrack[size];
        }
    };

    private static final long serialVersionUID = 1L;

    /**
     * Decides equality and whether a play record exists: 4, 5 and 7 get no record, and 5 also
     * makes equals compare scene ids.
     */
    public int source;

    /**
     * Compared by equals for every source and passed into the play-record ResId.
     */
    public long trackId;

    /**
     * Returned by getEntryId and looked up in the stored block list by isAlbumBlocked.
     */
    public long albumId;

    /**
     * Kept as a long, but the play record gets it cast to int, so values above Integer.MAX_VALUE
     * wrap.
     */
    public long duration;

    /**
     * Title used when displayName is null or empty, see getDisplayTitle.
     */
    public String name;

    /**
     * Also returned by getTrackIndex and passed as the fourth ResId argument of the play record.
     */
    public int episodeNo;

    /**
     * Pricing code read by the is...Type predicates: 0 free, 1 member, 2 single buy, 3 bundle
     * member, 4 subscription, and 4 to 7 special.
     */
    public int type;

    /**
     * Values 1 and 2 make isSpecialCategory true; the value also goes into the play record.
     */
    public int category;

    public int totalCount;
    // Whether this is the album's last track, and how often it was played, as the list told.
    public boolean lastTrack;
    /**
     * lastTrack and playTimes are not written to the Parcel, so a copy rebuilt from one has false
     * and 0.
     */
    public long playTimes;

    public long albumUid;

    public String albumName;

    public String coverImageUrl;

    public boolean downloaded = false;

    public boolean sample = false;

    /**
     * Passed as the fifth ResId argument of the play record.
     */
    public long recordId;

    public long subSceneId;

    public long scenePlaylistId;

    /**
     * sceneId and scenePlaylistId matter to equals only when either track has source 5.
     */
    public long sceneId;

    /**
     * Preferred title whenever it is neither null nor empty.
     */
    public String displayName;

    public long unitId;

    public boolean video;

    public boolean useVideo;

    public String tagLabel;

    public String channelName;

    public long validUntil;

    public long lastPlayedTime;

    /**
     * Answers isPunchEnabled for Punchable and stays false unless set.
     */
    public boolean punchEnabled = false;

    public boolean freeTrial = false;

    /**
     * isMembershipValid compares the later of this and vipExpireTime with
     * System.currentTimeMillis, so both are epoch milliseconds.
     */
    public long buyExpireTime;

    /**
     * Ownership flag that isMemberOrSinglePurchased reads together with singlePurchased; it is
     * separate from the type pricing code.
     */
    public boolean member;

    public long vipExpireTime;

    public boolean singlePurchased;

    public boolean interactive;

    public boolean knowledgeAlbum;

    /**
     * Only 1 makes hasKnowledge true; other values are kept and returned raw.
     */
    public int knowledgeStatus;

    public String dataSource;

    public String bgImgForPhone;

    public String bgImgForPad;

    public long sortOrder;

    public boolean recorded;

    /**
     * Kinds of track that no source marks yet, so they stay false: a sound piece, a
     * listen-and-read track, a track that gets the marketing patch.
     */
    public boolean soundPiece;

    /**
     * Like playStatus, these three flags are not written to the Parcel.
     */
    public boolean listenAndRead;

    public boolean marketingTrack;

    /**
     * Looks for albumId among the ids of the stored list string. A missing or empty list
     * blocks nothing.
     */
    public boolean isAlbumBlocked() {
        // Splitting on runs of non-digits turns "12, 34;56" into 12, 34 and 56, so albumId 34
        // matches. A negative id never matches, because its minus sign acts as a separator. The
        // preference is read again on every call.
        return Arrays.asList(PreferenceStore.getInstance().getString("album_black_id_list_key", "").split("[^0-9]+")).contains("" + albumId);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof already rejects null, and a subclass instance counts as equal when the ids
        // match.
        if (obj != null && obj instanceof ConcreteTrack) {
            ConcreteTrack other = (ConcreteTrack) obj;
            // source 5 also compares scene and scene playlist
            if (source == 5 || other.source == 5) {
                return source == other.source &&
                        sceneId == other.sceneId &&
                        scenePlaylistId == other.scenePlaylistId &&
                        trackId == other.trackId;
            }
            return source == other.source &&
                    trackId == other.trackId;
        }
        return false;
    }

    @Override
    public PlayRecordSupportable.PlayRecordInjector getPlayRecordInjector() {
        // sources 4, 5 and 7 keep no play record
        if (getSource() == 7
                || getSource() == 4 || getSource() == 5) {
            // Callers must handle null for these sources.
            return null;
        }
        // The ResId is built from 6 and the track, album, episode and record ids. The title comes
        // from getDisplayTitle, and the duration is truncated to int. The two literal flags and
        // knowledgeAlbum pass through unchanged.
        return new PlayRecordSupportable.PlayRecordInjector(new ResId(6, trackId, albumId, episodeNo, recordId),
                albumName,
                getDisplayTitle(),
                coverImageUrl,
                type,
                category,
                (int) duration,
                true,
                false,
                knowledgeAlbum) {
            @Override
            public PlayRecordSupportable.PlayRecordInjector injectResId(PlayRecord.Builder builder) {
                builder
                        .setAlbumId(getResId().getGroupId())
                        .setRecordId(getResId().getBindId())
                        .setTrackId(getResId().getId())
                        .setTrackIndex((int) getResId().getSubGroupId());
                return this;
            }
        };
    }

    @Override
    public long getEntryId() {
        // Returns the album id, not the track id, as the entry id.
        return albumId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Media's fields go first; the Parcel constructor calls super(in) before reading, so the
        // order stays aligned.
        super.writeToParcel(parcel, i);
        parcel.writeInt(source);
        parcel.writeLong(trackId);
        parcel.writeLong(albumId);
        parcel.writeLong(duration);
        parcel.writeString(name);
        parcel.writeInt(episodeNo);
        parcel.writeInt(type);
        parcel.writeInt(category);
        parcel.writeInt(totalCount);
        parcel.writeLong(albumUid);
        parcel.writeString(albumName);
        parcel.writeString(coverImageUrl);
        // Flags go out as one byte each, 1 for true, and are read back with != 0.
        parcel.writeByte(downloaded ? (byte) 1 : (byte) 0);
        parcel.writeByte(sample ? (byte) 1 : (byte) 0);
        parcel.writeLong(recordId);
        parcel.writeLong(subSceneId);
        parcel.writeLong(scenePlaylistId);
        parcel.writeLong(sceneId);
        parcel.writeString(displayName);
        parcel.writeLong(unitId);
        parcel.writeByte(video ? (byte) 1 : (byte) 0);
        parcel.writeByte(useVideo ? (byte) 1 : (byte) 0);
        parcel.writeString(tagLabel);
        parcel.writeString(channelName);
        parcel.writeLong(validUntil);
        parcel.writeLong(lastPlayedTime);
        parcel.writeByte(punchEnabled ? (byte) 1 : (byte) 0);
        // Unlike the other flags, freeTrial is written as an int. The reader must use the same
        // width, or every later field shifts.
        parcel.writeInt(freeTrial ? 1 : 0);
        parcel.writeLong(buyExpireTime);
        parcel.writeByte(member ? (byte) 1 : (byte) 0);
        parcel.writeLong(vipExpireTime);
        parcel.writeByte(singlePurchased ? (byte) 1 : (byte) 0);
        parcel.writeByte(interactive ? (byte) 1 : (byte) 0);
        parcel.writeByte(knowledgeAlbum ? (byte) 1 : (byte) 0);
        parcel.writeInt(knowledgeStatus);
        parcel.writeString(dataSource);
        parcel.writeString(bgImgForPhone);
        parcel.writeString(bgImgForPad);
        parcel.writeLong(sortOrder);
        // recorded is the last field on both sides; new fields must be appended after it in both
        // places.
        parcel.writeByte(recorded ? (byte) 1 : (byte) 0);
    }

    public ConcreteTrack() {
        // Casting null picks the Media constructor that takes a MediaId.
        super((MediaId) null);
    }

    /**
     * Checks type in the order 1, 2, 3. Any other value gets the fallback label, including 0 and
     * the subscription and special types 4 to 7. For example, type 5 returns the fallback label.
     */
    public String getBadgeText() {
        String result;
        if (ConcreteTrack.this.isMemberType()) {
            result = "会员";
        } else if (ConcreteTrack.this.isSingleBuyType()) {
            result = "单购";
        } else if (ConcreteTrack.this.isBundleMemberType()) {
            result = "单购会员";
        } else {
            result = "免费";
        }
        return result;
    }

    public ConcreteTrack(Parcel in) {
        // Reads exactly in writeToParcel's order and widths; a mismatch shifts every field after
        // it.
        super(in);
        source = in.readInt();
        trackId = in.readLong();
        albumId = in.readLong();
        duration = in.readLong();
        name = in.readString();
        episodeNo = in.readInt();
        type = in.readInt();
        category = in.readInt();
        totalCount = in.readInt();
        albumUid = in.readLong();
        albumName = in.readString();
        coverImageUrl = in.readString();
        downloaded = in.readByte() != 0;
        sample = in.readByte() != 0;
        recordId = in.readLong();
        subSceneId = in.readLong();
        scenePlaylistId = in.readLong();
        sceneId = in.readLong();
        displayName = in.readString();
        unitId = in.readLong();
        video = in.readByte() != 0;
        useVideo = in.readByte() != 0;
        tagLabel = in.readString();
        channelName = in.readString();
        validUntil = in.readLong();
        lastPlayedTime = in.readLong();
        punchEnabled = in.readByte() != 0;
        // Read as an int because freeTrial is written as an int.
        freeTrial = in.readInt() != 0;
        buyExpireTime = in.readLong();
        member = in.readByte() != 0;
        vipExpireTime = in.readLong();
        singlePurchased = in.readByte() != 0;
        interactive = in.readByte() != 0;
        knowledgeAlbum = in.readByte() != 0;
        knowledgeStatus = in.readInt();
        dataSource = in.readString();
        bgImgForPhone = in.readString();
        bgImgForPad = in.readString();
        sortOrder = in.readLong();
        recorded = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        // Shows only part of the fields; pricing, membership flags and expiry times are left out.
        return "ConcreteTrack{" +
                "source=" + source +
                ", trackId=" + trackId +
                ", albumId=" + albumId +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", episodeNo=" + episodeNo +
                ", type=" + type +
                ", total=" + totalCount +
                ", albumUid=" + albumUid +
                ", albumName='" + albumName + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", isDownloaded=" + downloaded +
                ", isSample=" + sample +
                ", recordId=" + recordId +
                ", subSceneId=" + subSceneId +
                ", scenePlaylistId=" + scenePlaylistId +
                ", sceneId=" + sceneId +
                ", displayName='" + displayName + '\'' +
                ", unitId=" + unitId +
                ", isVideo=" + video +
                ", useVideo=" + useVideo +
                ", whetherHasKnowledge =" + knowledgeStatus +
                ", dataSource =" + dataSource +
                ", bgImgForPhone =" + bgImgForPhone +
                ", bgImgForPad =" + bgImgForPad +
                ", isKnowledgeAlbum =" + knowledgeAlbum +
                '}';
    }

    /**
     * Every setter here returns this, so a track can be filled in one chain.
     */
    public ConcreteTrack setUnitId(long unitId) {
        this.unitId = unitId;
        return this;
    }

    public ConcreteTrack setSceneId(long sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public ConcreteTrack setScenePlaylistId(long scenePlaylistId) {
        this.scenePlaylistId = scenePlaylistId;
        return this;
    }

    public ConcreteTrack setSubSceneId(long subSceneId) {
        this.subSceneId = subSceneId;
        return this;
    }

    public ConcreteTrack setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public ConcreteTrack setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
        return this;
    }

    public ConcreteTrack setUseVideo(boolean useVideo) {
        this.useVideo = useVideo;
        return this;
    }

    public ConcreteTrack setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
        return this;
    }

    public ConcreteTrack setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ConcreteTrack setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
        return this;
    }

    public ConcreteTrack setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public ConcreteTrack setName(String name) {
        this.name = name;
        return this;
    }

    public ConcreteTrack setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ConcreteTrack setType(int type) {
        this.type = type;
        return this;
    }

    public ConcreteTrack setTrackId(long trackId) {
        this.trackId = trackId;
        return this;
    }

    public ConcreteTrack setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public ConcreteTrack setRecordId(long recordId) {
        this.recordId = recordId;
        return this;
    }

    public ConcreteTrack setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    public ConcreteTrack setAlbumUid(long albumUid) {
        this.albumUid = albumUid;
        return this;
    }

    public ConcreteTrack setCategory(int category) {
        this.category = category;
        return this;
    }

    public ConcreteTrack setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public ConcreteTrack setSinglePurchased(boolean singlePurchased) {
        this.singlePurchased = singlePurchased;
        return this;
    }

    public ConcreteTrack setSample(boolean sample) {
        this.sample = sample;
        return this;
    }

    public ConcreteTrack setValidUntil(long validUntil) {
        this.validUntil = validUntil;
        return this;
    }

    public ConcreteTrack setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
        return this;
    }

    public ConcreteTrack setPunchEnabled(boolean punchEnabled) {
        this.punchEnabled = punchEnabled;
        return this;
    }

    public ConcreteTrack setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
        return this;
    }

    public ConcreteTrack setBuyExpireTime(long buyExpireTime) {
        this.buyExpireTime = buyExpireTime;
        return this;
    }

    public ConcreteTrack setMember(boolean member) {
        this.member = member;
        return this;
    }

    public ConcreteTrack setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
        return this;
    }

    public ConcreteTrack setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public ConcreteTrack setKnowledgeAlbum(boolean knowledgeAlbum) {
        this.knowledgeAlbum = knowledgeAlbum;
        return this;
    }

    public ConcreteTrack setKnowledgeStatus(int knowledgeStatus) {
        this.knowledgeStatus = knowledgeStatus;
        return this;
    }

    public ConcreteTrack setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public ConcreteTrack setBgImgForPhone(String bgImgForPhone) {
        this.bgImgForPhone = bgImgForPhone;
        return this;
    }

    public ConcreteTrack setBgImgForPad(String bgImgForPad) {
        this.bgImgForPad = bgImgForPad;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain.
     */
    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    /**
     * The episode number, under the name play records use for it.
     */
    public int getTrackIndex() {
        // Same value as getEpisodeNo.
        return episodeNo;
    }

    public String getTrackName() {
        return name;
    }

    /**
     * The pricing code (see type), under the name play records use for it.
     */
    public int getVipType() {
        return type;
    }

    /**
     * Every pricing code but 0 (free) is paid.
     */
    public boolean isPaid() {
        return !isFreeType();
    }

    public boolean isSoundPiece() {
        return soundPiece;
    }

    public boolean isListenAndRead() {
        return listenAndRead;
    }

    public boolean isMarketingTrack() {
        return marketingTrack;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public boolean isSpecialCategory() {
        // Only category values 1 and 2 count.
        return category == 1 || category == 2;
    }

    public boolean isSinglePurchased() {
        return singlePurchased;
    }

    public boolean isMember() {
        return member;
    }

    public boolean hasKnowledge() {
        // Only status 1 counts; getKnowledgeStatus gives the raw value.
        return knowledgeStatus == 1;
    }

    public int getKnowledgeStatus() {
        return knowledgeStatus;
    }

    @Deprecated
    public int getTotalCount() {
        return totalCount;
    }

    @Deprecated
    public ConcreteTrack setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public ConcreteTrack setLastTrack(boolean lastTrack) {
        this.lastTrack = lastTrack;
        return this;
    }

    public ConcreteTrack setPlayTimes(long playTimes) {
        this.playTimes = playTimes;
        return this;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getSubSceneId() {
        return subSceneId;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isUseVideo() {
        return useVideo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public long getLastPlayedTime() {
        return lastPlayedTime;
    }

    public boolean isFreeTrial() {
        return freeTrial;
    }

    public long getBuyExpireTime() {
        return buyExpireTime;
    }

    public boolean isMembershipValid() {
        // Example: vipExpireTime 0 with buyExpireTime an hour ahead gives true. If the later time
        // is now or in the past, the result is false.
        long maxExpire = Math.max(vipExpireTime, buyExpireTime);
        return maxExpire - System.currentTimeMillis() > 0L;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public boolean isFreeType() {
        return type == 0;
    }

    public boolean isMemberType() {
        return type == 1;
    }

    public boolean isSingleBuyType() {
        return type == 2;
    }

    public boolean isSubscriptionType() {
        // Type 4 is both a subscription type and a special type.
        return type == 4;
    }

    public boolean isBundleMemberType() {
        return type == 3;
    }

    // type 4 to 7
    public boolean isSpecialType() {
        int type = this.type;
        // Inclusive range: 4, 5, 6 and 7 match, while 3 and 8 do not.
        return type >= 4 && type <= 7;
    }

    public boolean isKnowledgeAlbum() {
        return knowledgeAlbum;
    }

    public long getSceneId() {
        return sceneId;
    }

    public long getScenePlaylistId() {
        return scenePlaylistId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public long getUnitId() {
        return unitId;
    }

    public boolean isMemberOrSinglePurchased() {
        // Reads only the two ownership flags; expiry is checked separately in isMembershipValid.
        return member || singlePurchased;
    }

    public boolean isPrivilegeActive() {
        // True only when an ownership flag is set and the later expiry time is still ahead of now.
        return isMemberOrSinglePurchased() && isMembershipValid();
    }

    /**
     * Shelf state of a track from the subscribed list (source 6): 1 is on shelf; tracks of other
     * lists keep 0.
     */
    public int playStatus;

    public int getPlayStatus() {
        return playStatus;
    }

    public ConcreteTrack setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
        return this;
    }

    public int getSource() {
        return source;
    }

    public ConcreteTrack setSource(int source) {
        this.source = source;
        return this;
    }

    public String getDisplayTitle() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to name, which may itself
        // be null.
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    @Override
    public boolean isPunchEnabled() {
        return punchEnabled;
    }

    public boolean isSample() {
        return sample;
    }
}
