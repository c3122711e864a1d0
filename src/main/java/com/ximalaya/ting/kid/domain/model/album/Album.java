/*
 * Defines an album record and its payment and content-category codes, and turns those codes into
 * display labels and boolean checks. An Album is made by filling an Album.Builder through its
 * chained setters and then calling build(), which copies every builder field into the new instance
 * in one pass. Identity fields, counts, payment type and time limits are final once built.
 * Position, recommendation, level, label, action and ranking fields stay public and writable. The
 * static methods take a raw code, so callers can classify an album type without holding an Album.
 */
package com.ximalaya.ting.kid.domain.model.album;

import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.common.Name;
import com.ximalaya.ting.kid.domain.model.common.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Album extends Name implements ColumnItem {

    public static final long TYPE_ALBUM = 2;
    /**
     * Content-category codes held in albumType and read by isPicBook, isExampleClass,
     * getAlbumTypeTrack and getAlbumTypeContent. No constant has the value 8, so an albumType of 8
     * maps to an empty label.
     */
    public static final int ALBUM_TYPE_ALBUM = 0;
    public static final int ALBUM_TYPE_READ = 1;
    public static final int ALBUM_TYPE_PIC_BOOK = 2;
    public static final int ALBUM_TYPE_EXAMPLE_CLASS = 3;
    public static final int ALBUM_TYPE_CLASS = 4;
    public static final int ALBUM_TYPE_PEP = 5;
    public static final int ALBUM_TYPE_LIVE = 6;
    public static final int ALBUM_TYPE_LIVE_1V1 = 7;
    public static final int ALBUM_TYPE_PUBLISH = 9;
    /**
     * Payment codes held in type. The combined codes equal the sum of their parts: VIP 1 plus
     * PAYABLE 2 gives 3, and VIP 1 plus SVIP 4 plus PAYABLE 2 gives 7. Every predicate below
     * compares the exact value, though, so each combination is a code of its own.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_PAYABLE = 2;
    public static final int TYPE_VIP_AND_PAYABLE = 3;
    public static final int TYPE_SVIP = 4;
    public static final int TYPE_VIP_AND_SVIP = 5;
    public static final int TYPE_SVIP_AND_PAYABLE = 6;
    public static final int TYPE_VIP_AND_SVIP_AND_PAYABLE = 7;


    /**
     * These finals are assigned only in the constructor, from the builder. A field the builder
     * never set keeps the Java default of false, 0 or null.
     */
    public final boolean isFinished;
    public final String createTime;
    public final int type;
    public final String briefIntro;
    /**
     * tags is an unmodifiable view if setTags was called, and otherwise the builder's own empty
     * ArrayList. newTags stays null unless setNewTags was called, so readers must check it for
     * null.
     */
    public final List<Tag> tags;
    public final List<Tag> newTags;
    public final int trackCount;
    public final long playTimes;
    public final String coverImageUrl;
    public final long uid;
    public final boolean isReadSupported;

    public final boolean isSampleAlbumTimeLimited;
    public final boolean isAlbumTimeLimited;

    public final long expireTime;
    public final long sampleAlbumExpireTime;
    public final boolean isPurchased;

    /**
     * Unlike the finals above, these fields and the ones after them can be reassigned after
     * build(). An Album shared between components can therefore change under a reader.
     */
    public int position;
    public String recSrc;
    public String recTrack;
    public int albumType;
    public long sourceId;

    public String action;
    public int actionType;

    /**
     * Held as text and turned into a number only by getLevelInt.
     */
    public String level;// appLevel 年级
    public List<String> levelLabels;//对应分级分别是哪个标签
    public List<String> labels;//专辑通用标签（标签库配置）
    public boolean subscribe;//是否订阅

    public final String publicationCoverPath;//出版物封面
    public final int labelType;

    public LevelInfo levelInfo;

    // 段位
    public AlbumDetailRankInfo albumRankInfoVO;
    public boolean realTimeData;//realTimeData  true-实时数据, false-缓存数据

    /**
     * A boxed Long, so it is null whenever the builder never set it; unboxing it without a check
     * would throw NullPointerException.
     */
    public Long commentBusinessId;
    public String commentContent;

    public AlbumDetailRankInfo getAlbumRankInfoVO() {
        return albumRankInfoVO;
    }

    public void setAlbumRankInfoVO(AlbumDetailRankInfo albumRankInfoVO) {
        this.albumRankInfoVO = albumRankInfoVO;
    }

    /**
     * Returns -1 for a null or empty level, and also when Integer.parseInt fails. For example, "3"
     * gives 3, " 3" gives -1 because parseInt does not trim, and "99999999999" gives -1 because it
     * overflows int.
     */
    public int getLevelInt() {
        if (TextUtils.isEmpty(level)) return -1;
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Copies each builder field one to one. List fields are taken by reference, so this Album and
     * the builder share the same list objects.
     */
    public Album(Builder builder) {
        super(builder.id, builder.name);
        isFinished = builder.isFinished;
        createTime = builder.createTime;
        type = builder.type;
        briefIntro = builder.briefIntro;
        tags = builder.tags;
        newTags = builder.newTags;
        trackCount = builder.trackCount;
        playTimes = builder.playTimes;
        coverImageUrl = builder.coverImageUrl;
        publicationCoverPath = builder.publicationCoverPath;
        uid = builder.uid;
        isReadSupported = builder.isReadSupported;
        position = builder.position;
        recSrc = builder.recSrc;
        recTrack = builder.recTrack;
        subscribe = builder.subscribe;

        action = builder.action;
        actionType = builder.actionType;

        albumType = builder.albumType;
        labelType = builder.labelType;
        isSampleAlbumTimeLimited = builder.isSampleAlbumTimeLimited;
        sampleAlbumExpireTime = builder.sampleAlbumExpireTime;
        isAlbumTimeLimited = builder.isAlbumTimeLimited;
        expireTime = builder.expireTime;

        sourceId = builder.sourceId;

        level = builder.level;
        levelLabels = builder.levelLabels;
        labels = builder.labels;

        levelInfo = builder.levelInfo;

        isPurchased = builder.isPurchased;
        // 段位
        albumRankInfoVO = builder.albumRankInfoVO;

        realTimeData = builder.realTimeData;

        commentBusinessId = builder.commentBusinessId;
        commentContent = builder.commentContent;
    }

    /**
     * Maps the type field to a tracking label: free for 0, single purchase for 2, single purchase
     * plus membership for 3, 6 and 7, and membership for 1, 4 and 5. A code outside 0 to 7 reaches
     * the default branch, where isPayable() is false, so it gets the free label.
     */
    public String getTracePaymentType() {
        switch (type) {
            case TYPE_NORMAL:
                return "免费";
            case TYPE_PAYABLE:
                return "单购";
            case TYPE_SVIP_AND_PAYABLE:
            case TYPE_VIP_AND_PAYABLE:
            case TYPE_VIP_AND_SVIP_AND_PAYABLE:
                return "单购会员";
            case TYPE_VIP:
            case TYPE_SVIP:
            case TYPE_VIP_AND_SVIP:
                return "会员";
            default:
                return isPayable() ? "单购" : "免费";
        }
    }

    /**
     * Static form of the mapping for a raw code. Its default returns the free label directly, so
     * it gives the same label as the instance method for every int.
     */
    public static String getTracePaymentType(int AlbumType) {
        switch (AlbumType) {
            case TYPE_VIP:
            case TYPE_SVIP:
            case TYPE_VIP_AND_SVIP:
                return "会员";
            case TYPE_PAYABLE:
                return "单购";
            case TYPE_VIP_AND_PAYABLE:
            case TYPE_SVIP_AND_PAYABLE:
            case TYPE_VIP_AND_SVIP_AND_PAYABLE:
                return "单购会员";
            default:
                return "免费";
        }
    }

    /**
     * Like the other static checks, this tests one exact code. isVip(5), for example, is false
     * even though 5 combines VIP and SVIP.
     */
    public static boolean isFree(int AlbumType) {
        return AlbumType == Album.TYPE_NORMAL;
    }

    public static boolean isPayable(int AlbumType) {
        return AlbumType == Album.TYPE_PAYABLE;
    }

    public static boolean isVip(int AlbumType) {
        return AlbumType == Album.TYPE_VIP;
    }

    public static boolean isSVIP(int AlbumType) {
        return AlbumType == Album.TYPE_SVIP;
    }

    public static boolean isVipAndSvip(int AlbumType) {
        return AlbumType == Album.TYPE_VIP_AND_SVIP;
    }

    public static boolean isSvipAndPayable(int AlbumType) {
        return AlbumType == Album.TYPE_SVIP_AND_PAYABLE;
    }

    public static boolean isVipAndPayable(int AlbumType) {
        return AlbumType == Album.TYPE_VIP_AND_PAYABLE;
    }

    public static boolean isVipAndSvipAndPayable(int AlbumType) {
        return AlbumType == Album.TYPE_VIP_AND_SVIP_AND_PAYABLE;
    }

    /**
     * True for the whole range 4 to 7, which covers SVIP alone and each of its combinations. For
     * example, inSvip(5) is true and inSvip(3) is false.
     */
    public static boolean inSvip(int AlbumType) {
        return AlbumType >= Album.TYPE_SVIP && AlbumType <= Album.TYPE_VIP_AND_SVIP_AND_PAYABLE;
    }

    /**
     * Prints only a subset of fields. albumType, the level fields, the time limits and the
     * purchase state do not appear.
     */
    @Override
    public String toString() {
        return "Album{" +
                "uid=" + uid +
                ", isFinished=" + isFinished +
                ", createTime='" + createTime + '\'' +
                ", type=" + type +
                ", briefIntro='" + briefIntro + '\'' +
                ", tags=" + tags +
                ", trackCount=" + trackCount +
                ", playTimes=" + playTimes +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    /**
     * The instance checks below repeat the static exact-match tests against this album's type
     * field.
     */
    public boolean isFree() {
        return type == TYPE_NORMAL;
    }

    public boolean isPayable() {
        return type == TYPE_PAYABLE;
    }

    public boolean isVipAndPayable() {
        return type == TYPE_VIP_AND_PAYABLE;
    }

    public boolean isVip() {
        return type == TYPE_VIP;
    }

    public boolean isSVip() {
        return type == TYPE_SVIP;
    }

    public boolean isVipAndSvip() {
        return type == TYPE_VIP_AND_SVIP;
    }

    public boolean isSVipAndPayable() {
        return type == TYPE_SVIP_AND_PAYABLE;
    }

    public boolean isVipAndSvipAndPayable() {
        return type == TYPE_VIP_AND_SVIP_AND_PAYABLE;
    }


    /**
     * Returns a fresh builder with every field at its default and tags set to an empty list.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    public boolean isPicBook() {
        return albumType == ALBUM_TYPE_PIC_BOOK;
    }

    public boolean isExampleClass() {
        return albumType == ALBUM_TYPE_EXAMPLE_CLASS;
    }

    /**
     * Returns the label for albumType, or an empty string for an unmapped value. The table is the
     * same as in getAlbumTypeContent, so a new ALBUM_TYPE constant has to be added to both
     * switches.
     */
    public String getAlbumTypeTrack() {
        String track = "";
        switch (albumType) {
            case ALBUM_TYPE_ALBUM:
                track = "专辑";
                break;
            case ALBUM_TYPE_READ:
                track = "专辑+读";
                break;
            case ALBUM_TYPE_PIC_BOOK:
                track = "绘本";
                break;
            case ALBUM_TYPE_EXAMPLE_CLASS:
                track = "示范性课程";
                break;
            case ALBUM_TYPE_CLASS:
                track = "老课程";
                break;
            case ALBUM_TYPE_PEP:
                track = "人教";
                break;
            case ALBUM_TYPE_LIVE:
                track = "新的直播课";
                break;
            case ALBUM_TYPE_LIVE_1V1:
                track = "1v1外教课";
                break;
            case ALBUM_TYPE_PUBLISH:
                track = "出版物";
                break;
        }
        return track;
    }

    /**
     * Static counterpart of getAlbumTypeTrack that works on a raw code. For example, 2 gives the
     * picture-book label and 8 gives an empty string.
     */
    public static String getAlbumTypeContent(int type) {
        String content = "";
        switch (type) {
            case ALBUM_TYPE_ALBUM:
                content = "专辑";
                break;
            case ALBUM_TYPE_READ:
                content = "专辑+读";
                break;
            case ALBUM_TYPE_PIC_BOOK:
                content = "绘本";
                break;
            case ALBUM_TYPE_EXAMPLE_CLASS:
                content = "示范性课程";
                break;
            case ALBUM_TYPE_CLASS:
                content = "老课程";
                break;
            case ALBUM_TYPE_PEP:
                content = "人教";
                break;
            case ALBUM_TYPE_LIVE:
                content = "新的直播课";
                break;
            case ALBUM_TYPE_LIVE_1V1:
                content = "1v1外教课";
                break;
            case ALBUM_TYPE_PUBLISH:
                content = "出版物";
                break;
        }
        return content;
    }

    /**
     * Holds the values for one Album; each setter stores its argument and returns this so calls
     * can be chained. sourceId, commentBusinessId, commentContent and albumRankInfoVO are public,
     * so they can also be assigned directly without a setter.
     */
    public static class Builder {
        private long id;
        private String name;
        private boolean isFinished;
        private String createTime;
        private int type;
        private String briefIntro;
        /**
         * Starts as an empty mutable list, so an album built without setTags still has a non-null
         * tags list.
         */
        private List<Tag> tags = new ArrayList<>();
        private List<Tag> newTags;
        private int trackCount;
        private long playTimes;
        private String coverImageUrl;
        private String publicationCoverPath;
        private long uid;
        private boolean isReadSupported;

        private boolean isSampleAlbumTimeLimited;
        private boolean isAlbumTimeLimited;

        private long expireTime;
        private long sampleAlbumExpireTime;
        private boolean isPurchased;

        private int position;
        private String recSrc;
        private String recTrack;
        private int albumType;

        private String action;
        private int actionType;
        private boolean subscribe;//是否订阅

        public long sourceId;

        private String level;
        private List<String> levelLabels;
        private List<String> labels;
        private int labelType;

        private LevelInfo levelInfo;

        public Long commentBusinessId;
        public String commentContent;

        // 段位
        public AlbumDetailRankInfo albumRankInfoVO;

        private boolean realTimeData;

        public Builder() {
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIsFinished(boolean isFinished) {
            this.isFinished = isFinished;
            return this;
        }

        public Builder setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setBriefIntro(String briefIntro) {
            this.briefIntro = briefIntro;
            return this;
        }

        /**
         * A null argument is replaced by an empty list. The result is wrapped with
         * Collections.unmodifiableList, which gives a read-only view and not a copy: the Album
         * cannot change it, but later changes the caller makes to the original list show through.
         */
        public Builder setTags(List<Tag> tags) {
            if (null == tags) {
                tags = new ArrayList<>();
            }
            this.tags = Collections.unmodifiableList(tags);
            return this;
        }

        /**
         * Follows the same null handling and read-only wrapping as setTags.
         */
        public Builder setNewTags(List<Tag> newTags) {
            if (null == newTags) {
                newTags = new ArrayList<>();
            }
            this.newTags = Collections.unmodifiableList(newTags);
            return this;
        }

        public Builder setTrackCount(int trackCount) {
            this.trackCount = trackCount;
            return this;
        }

        public Builder setPlayTimes(long playTimes) {
            this.playTimes = playTimes;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        public Builder setPublicationCoverPath(String publicationCoverPath) {
            this.publicationCoverPath = publicationCoverPath;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setReadSupported(boolean readSupported) {
            isReadSupported = readSupported;
            return this;
        }

        public Builder setIsSampleAlbumTimeLimited(boolean isSampleAlbumTimeLimited) {
            this.isSampleAlbumTimeLimited = isSampleAlbumTimeLimited;
            return this;
        }

        public Builder setIsAlbumTimeLimited(boolean isAlbumTimeLimited) {
            this.isAlbumTimeLimited = isAlbumTimeLimited;
            return this;
        }

        public Builder setAlbumExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setSampleAlbumExpireTime(long expireTime) {
            this.sampleAlbumExpireTime = expireTime;
            return this;
        }

        public Builder setPurchased(boolean purchased) {
            isPurchased = purchased;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setRecSrc(String recSrc) {
            this.recSrc = recSrc;
            return this;
        }

        public Builder setRecTrack(String recTrack) {
            this.recTrack = recTrack;
            return this;
        }

        public Builder setAlbumType(int albumType) {
            this.albumType = albumType;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
            return this;
        }

        public Builder setSourceId(long sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        /**
         * Unlike setTags, this stores the list as given, with no null replacement and no wrapping.
         * The same holds for setLabels.
         */
        public Builder setLevelLabels(List<String> levelLabels) {
            this.levelLabels = levelLabels;
            return this;
        }

        public Builder setLabels(List<String> labels) {
            this.labels = labels;
            return this;
        }


        public Builder setLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        /**
         * May be called more than once; each call creates a new Album that shares this builder's
         * list references.
         */
        public Album build() {
            return new Album(this);
        }

        public Builder setLevelInfo(LevelInfo levelInfo) {
            this.levelInfo = levelInfo;
            return this;
        }

        public Builder setCommentBusinessId(Long commentBusinessId) {
            this.commentBusinessId = commentBusinessId;
            return this;
        }

        public Builder setCommentContent(String commentContent) {
            this.commentContent = commentContent;
            return this;
        }

        public Builder setAlbumRankInfoVO(AlbumDetailRankInfo albumRankInfoVO) {
            this.albumRankInfoVO = albumRankInfoVO;
            return this;
        }

        public Builder setRealTimeData(boolean realTimeData) {
            this.realTimeData = realTimeData;
            return this;
        }
    }
}
