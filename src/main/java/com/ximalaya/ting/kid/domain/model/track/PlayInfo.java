/*
 * Carries the playback details of one track, assembled through the nested Builder. Outside code
 * calls createBuilder(), chains setters that each return the same Builder, then calls build(),
 * whose private constructor copies all of the builder's fields into the same-named fields here.
 * Most fields are final and fixed from then on. childAlbumInWhiteList, aiTrackList, dataSource,
 * richIntroUrl, hasRichIntro, albumIsInTellStoryWhiteList and signature stay assignable after
 * construction. Int-coded fields are read through boolean helpers that compare them against 1 or
 * NORMAL, and because the class is Serializable, serializing an instance also serializes the
 * objects held in aiTrackList.
 */
package com.ximalaya.ting.kid.domain.model.track;

import java.io.Serializable;
import java.util.List;

public class PlayInfo implements Serializable {

    /**
     * The only status value treated as on sale: isOutOfSales() reports true for every other value,
     * positive or negative.
     */
    public static final int NORMAL = 0;

    public final long trackUid;
    public final long trackId;
    public final String title;
    public final long duration;
    public final boolean isSample;
    public final long sampleDuration;
    public final boolean isAuthorized;
    public final long downloadSize;
    public final int status;
    public final boolean isVideo;
    public final String prePatch;
    public final String postPatch;
    public final int freePages;
    public final String dalteNixData;
    public final boolean isLearnPracticeAvailable;
    public final boolean isSubscribe;
    public final String coverPath;
    public final boolean isMultiLanguageSupport;
    public final boolean isZh;
    public final String bgImgForPhone;
    public final String bgImgForPad;
    public boolean childAlbumInWhiteList;
    /**
     * Holds the same list reference that was passed to the builder, so later changes to that list
     * show up here too.
     */
    public List<AiTrackUrlData> aiTrackList;
    public String dataSource;
    public final int audioTransCodeStatus;
    public String richIntroUrl;
    /**
     * 声音是否是阅读类型 1:阅读,0:非阅读
     */
    public final int recordType;
    public final String personalizedAudioStickers;
    /**{@link PlayInfo#hasRichIntro()}*/
    public int hasRichIntro;
    public boolean albumIsInTellStoryWhiteList;
    public String signature;
    /**
     * Set through Builder.setWhetherHasKnowledge and read as a flag by isKnowledge(), where only
     * the value 1 counts as true.
     */
    public final int whetherHasKnowlegde;

    /**
     * Reachable only through Builder.build(). Each assignment copies one builder field, and the
     * order of the assignments has no effect on the result. Primitives and string references are
     * fixed at this point, but aiTrackList is shared with the builder rather than copied.
     */
    private PlayInfo(Builder builder) {
        trackUid = builder.trackUid;
        trackId = builder.trackId;
        title = builder.title;
        duration = builder.duration;
        isSample = builder.isSample;
        isVideo = builder.isVideo;
        isLearnPracticeAvailable = builder.isLearnPracticeAvailable;
        sampleDuration = builder.sampleDuration;
        isAuthorized = builder.isAuthorized;
        dataSource = builder.dataSource;
        audioTransCodeStatus = builder.audioTransCodeStatus;
        isSubscribe = builder.isSubscribe;
        downloadSize = builder.downloadSize;
        status = builder.status;
        prePatch = builder.prePatch;
        postPatch = builder.postPatch;
        richIntroUrl = builder.richIntroUrl;
        hasRichIntro = builder.hasRichIntro;
        dalteNixData = builder.dalteNixData;
        freePages = builder.freePages;
        coverPath = builder.coverPath;
        recordType = builder.recordType;
        isMultiLanguageSupport = builder.isMultiLanguageSupport;
        isZh = builder.isZh;
        whetherHasKnowlegde = builder.whetherHasKnowlegde;
        bgImgForPhone = builder.bgImgForPhone;
        bgImgForPad = builder.bgImgForPad;
        personalizedAudioStickers = builder.personalizedAudioStickers;
        childAlbumInWhiteList = builder.childAlbumInWhiteList;
        aiTrackList = builder.aiTrackList;
        albumIsInTellStoryWhiteList = builder.albumIsInTellStoryWhiteList;
        signature = builder.signature;
    }

    /**
     * The Builder constructor is private, so this is the only way for code outside these two
     * classes to start a PlayInfo. Fields left unset keep Java defaults (0, false, null), except
     * isZh, which starts true.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Only an exact 1 counts: with hasRichIntro 1 this returns true, while 0, 2 or the unset
     * default 0 all return false.
     */
    public boolean hasRichIntro() {
        return hasRichIntro == 1;
    }

    /**
     * Example: setWhetherHasKnowledge(1) gives true here, and a builder that never set the value
     * leaves 0, giving false.
     */
    public boolean isKnowledge() {
        return whetherHasKnowlegde == 1;
    }

    /**
     * An unset status stays 0, which equals NORMAL, so this returns false. setStatus(1) or
     * setStatus(-1) both make it return true.
     */
    public boolean isOutOfSales() {
        return status != NORMAL;
    }

    /**
     * Per the recordType field note, 1 means a reading track, so any other value, including the
     * default 0, returns false.
     */
    public boolean isRead() {
        return recordType == 1;
    }

    @Override
    public String toString() {
        // Lists most fields for logging but leaves out isLearnPracticeAvailable, aiTrackList and
        // albumIsInTellStoryWhiteList. Null strings print as the text null inside the quotes.
        return "PlayInfo{" +
            "trackUid=" + trackUid +
            ", trackId=" + trackId +
            ", title='" + title + '\'' +
            ", duration=" + duration +
            ", isSample=" + isSample +
            ", sampleDuration=" + sampleDuration +
            ", isAuthorized=" + isAuthorized +
            ", dataSource='" + dataSource + '\'' +
            ", audioTransCodeStatus=" + audioTransCodeStatus +
            ", isSubscribe=" + isSubscribe +
            ", downloadSize=" + downloadSize +
            ", status=" + status +
            ", prePatch='" + prePatch + '\'' +
            ", postPatch='" + postPatch + '\'' +
            ", richIntroUrl='" + richIntroUrl + '\'' +
            ", hasRichIntro=" + hasRichIntro +
            ", dalteNixData='" + dalteNixData + '\'' +
            ", freePages=" + freePages +
            ", coverPath='" + coverPath + '\'' +
            ", isMultiLanguageSupport=" + isMultiLanguageSupport +
            ", isZh=" + isZh +
            ", recordType=" + recordType +
            ", whetherHasKnowlegde=" + whetherHasKnowlegde +
            ", bgImgForPhone='" + bgImgForPhone + '\'' +
            ", bgImgForPad='" + bgImgForPad + '\'' +
            ", personalizedAudioStickers='" + personalizedAudioStickers + '\'' +
            ", childAlbumInWhiteList='" + childAlbumInWhiteList + '\'' +
            ", signature='" + signature + '\'' +
            ", isVideo='" + isVideo + '\'' +
            '}';
    }

    /**
     * A mutable staging area whose fields mirror PlayInfo one to one. build() can be called
     * repeatedly, and each call yields a new PlayInfo holding the values present at that moment.
     * Later setter calls do not alter instances already built, apart from changes made inside a
     * shared aiTrackList.
     */
    public static final class Builder {

        private long trackUid;
        private long trackId;
        private String title;
        private long duration;
        private boolean isSample;
        private boolean isVideo;
        private boolean isLearnPracticeAvailable;
        private long sampleDuration;
        private boolean isAuthorized;
        private String dataSource;
        private int audioTransCodeStatus;
        private boolean isSubscribe;
        private long downloadSize;
        /**
         * These public fields can be assigned directly as well as through their setters, and
         * build() copies them the same way.
         */
        public int status;
        private String prePatch;
        private String postPatch;
        private String richIntroUrl;
        private int hasRichIntro;
        private String dalteNixData;
        private int freePages;
        private String coverPath;
        /**
         * Starts false, so builds that never call setMultiLanguageSupport report no multi-language
         * support.
         */
        private boolean isMultiLanguageSupport = false;
        /**
         * Starts true, unlike the other booleans, so only an explicit setZh(false) turns it off.
         */
        private boolean isZh = true;
        private int recordType;
        public int whetherHasKnowlegde;
        private String bgImgForPhone;
        private String bgImgForPad;
        private String personalizedAudioStickers;
        public boolean childAlbumInWhiteList;
        public List<AiTrackUrlData> aiTrackList;
        public boolean albumIsInTellStoryWhiteList;
        public String signature;


        /**
         * Private so that instances come only from PlayInfo.createBuilder().
         */
        private Builder() {
        }

        /**
         * Creates a fresh PlayInfo from the builder's current state without resetting the builder.
         */
        public PlayInfo build() {
            return new PlayInfo(this);
        }

        /**
         * Only a handful of fields have read-back getters, which lets callers inspect these values
         * before build().
         */
        public List<AiTrackUrlData> getAiTrackList() {
            return aiTrackList;
        }

        public String getPersonalizedAudioStickers() {
            return personalizedAudioStickers;
        }

        public boolean isAlbumIsInTellStoryWhiteList() {
            return albumIsInTellStoryWhiteList;
        }

        public boolean isChildAlbumInWhiteList() {
            return childAlbumInWhiteList;
        }

        public boolean isMultiLanguageSupport() {
            return isMultiLanguageSupport;
        }

        public boolean isZh() {
            return isZh;
        }

        public Builder setAiTrackList(List<AiTrackUrlData> aiTrackList) {
            this.aiTrackList = aiTrackList;
            return this;
        }

        public Builder setAlbumIsInTellStoryWhiteList(boolean albumIsInTellStoryWhiteList) {
            this.albumIsInTellStoryWhiteList = albumIsInTellStoryWhiteList;
            return this;
        }

        public Builder setAudioTransCodeStatus(int audioTransCodeStatus) {
            this.audioTransCodeStatus = audioTransCodeStatus;
            return this;
        }

        public Builder setBgImgForPad(String bgImgForPad) {
            this.bgImgForPad = bgImgForPad;
            return this;
        }

        public Builder setBgImgForPhone(String bgImgForPhone) {
            this.bgImgForPhone = bgImgForPhone;
            return this;
        }

        public Builder setChildAlbumInWhiteList(boolean childAlbumInWhiteList) {
            this.childAlbumInWhiteList = childAlbumInWhiteList;
            return this;
        }

        public Builder setCoverPath(String coverPath) {
            this.coverPath = coverPath;
            return this;
        }

        public Builder setDataSource(String dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setDownloadSize(long downloadSize) {
            this.downloadSize = downloadSize;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFreePages(int freePages) {
            this.freePages = freePages;
            return this;
        }

        public Builder setHasRichIntro(int hasRichIntro) {
            this.hasRichIntro = hasRichIntro;
            return this;
        }

        public Builder setIsAuthorized(boolean isAuthorized) {
            this.isAuthorized = isAuthorized;
            return this;
        }

        public Builder setIsLearnPracticeAvailable(boolean isLearnPracticeAvailable) {
            this.isLearnPracticeAvailable = isLearnPracticeAvailable;
            return this;
        }

        public Builder setIsSample(boolean isSample) {
            this.isSample = isSample;
            return this;
        }

        /**
         * Stores the flag that PlayInfo exposes as isVideo.
         */
        public Builder setIsVideo(boolean Video) {
            isVideo = Video;
            return this;
        }

        public Builder setMultiLanguageSupport(boolean multiLanguageSupport) {
            isMultiLanguageSupport = multiLanguageSupport;
            return this;
        }

        public Builder setPersonalizedAudioStickers(String personalizedAudioStickers) {
            this.personalizedAudioStickers = personalizedAudioStickers;
            return this;
        }

        public Builder setDalteNixData(String dalteNixData) {
            this.dalteNixData = dalteNixData;
            return this;
        }

        public Builder setPostPatch(String postPatch) {
            this.postPatch = postPatch;
            return this;
        }

        public Builder setPrePatch(String prePatch) {
            this.prePatch = prePatch;
            return this;
        }

        public Builder setRecordType(int recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder setRichIntroUrl(String richIntroUrl) {
            this.richIntroUrl = richIntroUrl;
            return this;
        }

        public Builder setSampleDuration(long sampleDuration) {
            this.sampleDuration = sampleDuration;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Any value other than NORMAL makes the built PlayInfo report isOutOfSales() as true.
         */
        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setSubscribe(boolean subscribe) {
            isSubscribe = subscribe;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTrackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder setTrackUid(long trackUid) {
            this.trackUid = trackUid;
            return this;
        }

        /**
         * Fills whetherHasKnowlegde, the field that PlayInfo.isKnowledge() compares against 1.
         */
        public Builder setWhetherHasKnowledge(int whetherHasKnowlegde) {
            this.whetherHasKnowlegde = whetherHasKnowlegde;
            return this;
        }

        /**
         * Only needed to switch the value to false, since the builder already starts with true.
         */
        public Builder setZh(boolean Zh) {
            isZh = Zh;
            return this;
        }
    }

}
