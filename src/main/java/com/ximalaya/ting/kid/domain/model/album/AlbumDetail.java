/*
 * Holds the detail view of one album, built through the nested Builder: callers get a builder from
 * createBuilder, set values, and build copies each builder field into the matching public field.
 * Most fields are final; only isSubscribed, subscription, isClass and isChapterMode can be
 * reassigned after building, and setSubscribed is the one method here that changes state. All the
 * pay-kind checks read the single newPayType code, so exactly one of them is true for codes 0 to 7
 * and none is true for any other value. The time-limit checks compare the two expiry timestamps
 * with the current clock.
 */
package com.ximalaya.ting.kid.domain.model.album;

import com.ximalaya.ting.kid.domain.model.biz.BizShopWindowInfo;
import com.ximalaya.ting.kid.domain.model.content.Content;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;

public class AlbumDetail extends Album implements Content {

    /**
     * Not final, so setSubscribed can change the subscription state of this instance after it is
     * built.
     */
    public boolean isSubscribed;
    public final String richIntro;
    /**
     * Not final, so callers can adjust the count after building; nothing in this class changes it.
     */
    public long subscription;//专辑收藏量
    public final boolean isAuthorized;
    public final String richIntroUrl;

    /**
     * Read only by isSoldOut, where 0 means sold out; no other value is interpreted here.
     */
    public final int status;
    public final boolean hasFreeTrack;
    public final String activityAction;
    public final String activityUrl;

    public final AlbumPaymentInfo albumPaymentInfo;
    /**
     * isClass and isChapterMode are not final and may be reassigned after building.
     */
    public boolean isClass;
    public boolean isChapterMode;
    public final boolean isPunchEnabled;
    public final boolean shouldShowPunchEntrance;

    public final String ticketContent;
    public final String ticketExpireTime;
    public final int ticketLabelType;
    public final String ticketLinkUrl;

    /**
     * Filled from the builder field highLevelContentFlag, whose name differs from this one.
     */
    public final boolean highLevelContentAccessFlag;

    public final BizShopWindowInfo bizShopWindowInfo;

    public final AlbumBeanExtra extra;

    /**
     * The two flag and timestamp pairs feed isTimeLimitedAlbum and validateTimeLimitedDay; the
     * timestamps are compared with System.currentTimeMillis, so they are epoch milliseconds.
     */
    public final boolean isSampleAlbumTimeLimited;
    public final long sampleAlbumExpireTime;
    public final boolean isAlbumTimeLimited;
    public final long expireTime;

    public final boolean isPurchased;

    /**
     * Pay-kind code behind isFree, isVip, isPayable and the other pay checks: 0 is free, and each
     * of 1 to 7 makes exactly one check true.
     */
    public final int newPayType;

    public final boolean isSpecialStyleSemiFloatingLayer;
    public final boolean isKnowledge;
    public final boolean videoAlbum;
    public final boolean isLearnPracticeAlbum;

    /**
     * Private, so instances come only from Builder.build; super(builder) fills the inherited Album
     * fields before the detail fields are copied.
     */
    private AlbumDetail(Builder builder) {
        super(builder);

        isSubscribed = builder.isSubscribed;
        richIntro = builder.richIntro;
        subscription = builder.subscription;
        isAuthorized = builder.isAuthorized;
        richIntroUrl = builder.richIntroUrl;
        status = builder.status;
        hasFreeTrack = builder.hasFreeTrack;
        activityAction = builder.activityAction;
        activityUrl = builder.activityUrl;
        albumPaymentInfo = builder.albumPaymentInfo;
        isClass = builder.isClass;
        isChapterMode = builder.isChapterMode;
        isPunchEnabled = builder.isPunchEnabled;
        shouldShowPunchEntrance = builder.shouldShowPunchEntrance;
        ticketContent = builder.ticketContent;
        ticketExpireTime = builder.ticketExpireTime;
        ticketLabelType = builder.ticketLabelType;
        ticketLinkUrl = builder.ticketLinkUrl;
        highLevelContentAccessFlag = builder.highLevelContentFlag;
        bizShopWindowInfo = builder.bizShopWindowInfo;
        extra = builder.extra;
        isSampleAlbumTimeLimited = builder.isSampleAlbumTimeLimited;
        sampleAlbumExpireTime = builder.sampleAlbumExpireTime;
        isAlbumTimeLimited = builder.isAlbumTimeLimited;
        expireTime = builder.expireTime;
        isPurchased = builder.isPurchased;
        newPayType = builder.newPayType;
        isSpecialStyleSemiFloatingLayer = builder.isSpecialStyleSemiFloatingLayer;
        isKnowledge = builder.isKnowledge;
        videoAlbum = builder.videoAlbum;
        isLearnPracticeAlbum = builder.isLearnPracticeAlbum;
    }

    /**
     * The only way to get a Builder from outside this class, because the Builder constructor is
     * private.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isFree() {
        // True only for code 0; getTracePaymentType labels more codes than this as free.
        return newPayType == 0;
    }

    /**
     * 纯单购
     */
    @Override
    public boolean isPayable() {
        return newPayType == 2;
    }

    /**
     * 纯黑钻无单购商品
     */
    @Override
    public boolean isSVip() {
        return newPayType == 4;
    }

    /**
     * 黑钻单购商品
     *
     * @return true表示黑钻单购商品
     */
    @Override
    public boolean isSVipAndPayable() {
        return newPayType == 6;
    }

    public boolean isSoldOut() {
        return status == 0;
    }

    @Override
    public boolean isSubscribed() {
        return isSubscribed;
    }

    @Override
    public String getTracePaymentType() {
        // The checks run in this order and stop at the first match: code 1 gives 会员, 2 gives 单购, 3
        // gives 单购会员, and every other value, including 0 and the SVip codes 4 to 7, gives 免费. For
        // example, newPayType 6 is traced as 免费.
        String paymentType;
        if (isVip()) {
            paymentType = "会员";
        } else if (isPayable()) {
            paymentType = "单购";
        } else if (isVipAndPayable()) {
            paymentType = "单购会员";
        } else {
            paymentType = "免费";
        }
        return paymentType;
    }

    /**
     * True when either the sample album or the full album is flagged as time-limited.
     */
    public boolean isTimeLimitedAlbum() {
        return isSampleAlbumTimeLimited || isAlbumTimeLimited;
    }

    /**
     * Needs both a time-limit flag and an expiry inside the window from validateTimeLimitedDay;
     * days of -1 reduces this to the flag check alone.
     */
    public boolean isValidateLimitedAlbum(int days) {
        return isTimeLimitedAlbum() && validateTimeLimitedDay(days);

    }

    /**
     * 纯会员无单购商品
     */
    @Override
    public boolean isVip() {
        return newPayType == 1;
    }

    /**
     * 单购会员商品，可以单买也可以用会员
     */
    @Override
    public boolean isVipAndPayable() {
        return newPayType == 3;
    }

    /**
     * 黑钻会员无单购
     */
    @Override
    public boolean isVipAndSvip() {
        return newPayType == 5;
    }

    /**
     * 黑钻会员有单购
     */
    @Override
    public boolean isVipAndSvipAndPayable() {
        return newPayType == 7;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean validateTimeLimitedDay(int days) {
        // Uses the later of the two expiry timestamps, so an album with both a sample expiry and a
        // full expiry is judged by whichever ends last.
        long end = Math.max(expireTime, sampleAlbumExpireTime);
        // Milliseconds left until expiry; this is negative once the expiry has passed.
        long interval = end - System.currentTimeMillis();
        // Example: days 3 gives 3 × 86,400,000 = 259,200,000 ms.
        long daysInMillis = days * 24 * 3600 * 1000L;
        // True when the expiry is now or falls within the window, or always when days is -1. With
        // days 3, an expiry 2 days ahead (172,800,000 ms) passes, one 4 days ahead fails, and one
        // already past fails because interval is negative.
        if ((interval >= 0 && interval <= daysInMillis) || days == -1) {
            return true;
        }
        return false;
    }

    /**
     * Collects values for AlbumDetail; its fields mirror the model's fields and keep the Java
     * defaults (false, 0, null) unless they are set.
     */
    public static class Builder extends Album.Builder {

        private String richIntro;
        private long subscription;
        private boolean isAuthorized;
        private boolean isSubscribed;
        private String richIntroUrl;
        private int status;
        private boolean hasFreeTrack;
        private String activityAction;
        private String activityUrl;

        private AlbumPaymentInfo albumPaymentInfo;
        private boolean isClass;
        private boolean isChapterMode;
        private boolean isPunchEnabled;
        private boolean shouldShowPunchEntrance;
        private String ticketContent;
        private String ticketExpireTime;
        /**
         * Explicitly 0, the same as the int default, when setTicketLabelType is never called.
         */
        private int ticketLabelType = 0;
        private String ticketLinkUrl;
        private boolean highLevelContentFlag;

        private BizShopWindowInfo bizShopWindowInfo;
        private AlbumBeanExtra extra;

        private long expireTime;
        private boolean isAlbumTimeLimited;
        private long sampleAlbumExpireTime;
        private boolean isSampleAlbumTimeLimited;

        private int newPayType;

        private boolean isPurchased;
        /**
         * Unlike the private fields above, isKnowledge and the three fields below are public and
         * can be assigned directly instead of through their setters.
         */
        public boolean isKnowledge;

        public boolean videoAlbum;
        public boolean isSpecialStyleSemiFloatingLayer;
        public boolean isLearnPracticeAlbum;

        private Builder() {
        }

        public Builder isClass(boolean isClass) {
            this.isClass = isClass;
            return this;
        }

        public Builder setActivityAction(String activityAction) {
            this.activityAction = activityAction;
            return this;
        }

        public Builder setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
            return this;
        }

        /**
         * Declared to return Album.Builder, so a chain continuing after this call sees only
         * Album.Builder methods unless the result is cast back. It stores into this builder's own
         * field and does not call the superclass version.
         */
        @Override
        public Album.Builder setAlbumExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setAlbumPaymentInfo(AlbumPaymentInfo albumPaymentInfo) {
            this.albumPaymentInfo = albumPaymentInfo;
            return this;
        }

        public Builder setAuthorized(boolean authorized) {
            isAuthorized = authorized;
            return this;
        }

        public Builder setBizShopWindowInfo(BizShopWindowInfo bizShopWindowInfo) {
            this.bizShopWindowInfo = bizShopWindowInfo;
            return this;
        }

        public Builder setChapterMode(boolean chapterMode) {
            isChapterMode = chapterMode;
            return this;
        }

        public Builder setExtra(AlbumBeanExtra extra) {
            this.extra = extra;
            return this;
        }

        public Builder setHasFreeTrack(boolean hasFreeTrack) {
            this.hasFreeTrack = hasFreeTrack;
            return this;
        }

        public Builder setHighLevelContentFlag(boolean highLevelContentFlag) {
            this.highLevelContentFlag = highLevelContentFlag;
            return this;
        }

        /**
         * Like setAlbumExpireTime, this returns Album.Builder and does not call the superclass
         * version.
         */
        @Override
        public Album.Builder setIsAlbumTimeLimited(boolean isAlbumTimeLimited) {
            this.isAlbumTimeLimited = isAlbumTimeLimited;
            return this;
        }

        public Builder setIsKnowledge(boolean isKnowledge) {
            this.isKnowledge = isKnowledge;
            return this;
        }

        public Builder setIsLearnPracticeAlbum(boolean isLearnPracticeAlbum) {
            this.isLearnPracticeAlbum = isLearnPracticeAlbum;
            return this;
        }

        /**
         * Like setAlbumExpireTime, this returns Album.Builder and does not call the superclass
         * version.
         */
        @Override
        public Album.Builder setIsSampleAlbumTimeLimited(boolean isSampleAlbumTimeLimited) {
            this.isSampleAlbumTimeLimited = isSampleAlbumTimeLimited;
            return this;
        }

        public Builder setIsSpecialStyleSemiFloatingLayer(boolean isSpecialStyleSemiFloatingLayer) {
            this.isSpecialStyleSemiFloatingLayer = isSpecialStyleSemiFloatingLayer;
            return this;
        }

        public Builder setIsVideoAlbum(boolean videoAlbum) {
            this.videoAlbum = videoAlbum;
            return this;
        }

        public Builder setNewPayType(int newPayType) {
            this.newPayType = newPayType;
            return this;
        }

        public Builder setPunchEnabled(boolean punchEnabled) {
            isPunchEnabled = punchEnabled;
            return this;
        }

        /**
         * Like setAlbumExpireTime, this returns Album.Builder and does not call the superclass
         * version.
         */
        @Override
        public Album.Builder setPurchased(boolean purchased) {
            isPurchased = purchased;
            return this;
        }

        public Builder setRichIntro(String richIntro) {
            this.richIntro = richIntro;
            return this;
        }

        public Builder setRichIntroUrl(String url) {
            this.richIntroUrl = url;
            return this;
        }

        /**
         * Like setAlbumExpireTime, this returns Album.Builder and does not call the superclass
         * version.
         */
        @Override
        public Album.Builder setSampleAlbumExpireTime(long sampleExpireTime) {
            this.sampleAlbumExpireTime = sampleExpireTime;
            return this;
        }

        public Builder setShouldShowPunchEntrance(boolean shouldShowPunchEntrance) {
            this.shouldShowPunchEntrance = shouldShowPunchEntrance;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setSubscribed(boolean subscribed) {
            isSubscribed = subscribed;
            return this;
        }

        public Builder setSubscription(long subscription) {
            this.subscription = subscription;
            return this;
        }

        public Builder setTicketContent(String ticketContent) {
            this.ticketContent = ticketContent;
            return this;
        }

        public Builder setTicketExpireTime(String ticketExpireTime) {
            this.ticketExpireTime = ticketExpireTime;
            return this;
        }

        public Builder setTicketLabelType(int ticketLabelType) {
            this.ticketLabelType = ticketLabelType;
            return this;
        }

        public Builder setTicketLinkUrl(String ticketLinkUrl) {
            this.ticketLinkUrl = ticketLinkUrl;
            return this;
        }

        /**
         * The covariant return type gives code that holds this Builder an AlbumDetail without a
         * cast.
         */
        @Override
        public AlbumDetail build() {
            return new AlbumDetail(this);
        }
    }
}
