/*
 * Holds an album's detail as parsed by Gson and converts it into an AlbumDetail. Several flags are
 * derived from integer codes, and optional payment and share-ticket data are attached. The
 * Convertible convert delegates to convert(false), so a caller that has a purchase state uses the
 * overload.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.album.AlbumBeanExtra;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.LevelInfo;
import com.ximalaya.ting.kid.domain.model.biz.BizShopWindowInfo;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;

import java.util.List;

public class AlbumDetailWrapper implements Convertible<AlbumDetail> {

    public BizShopWindowInfo bizShopWindowInfo; //绑定专辑的相关信息
    public LevelInfo levelInfo;
    public long expireTime;
    public boolean isAlbumTimeLimited;
    public boolean isSampleAlbumTimeLimited;
    public long sampleAlbumExpireTime;//试听专辑过期时间
    public int labelType;
    public boolean isFree;
    public boolean isAuthorized;
    public int newPayType;
    /**
     * Optional; when it is absent the converted detail carries no AlbumPaymentInfo.
     */
    public PaymentWrapper price;

    public boolean isClass; //早教专辑
    public boolean isPaid;
    public boolean isSubscibe;                  //是否订阅
    public long albumId;
    public long albumUid; //专辑主播

    public String title;

    public String shortIntro;

    public List<TagWrapper> tagList;

    public String coverPath;
    /**
     * Gson matches JSON keys to field names exactly, so renaming this field or isSubscibe changes
     * which key is read.
     */
    public ProductWrapper.AlbumShareActivityVo mAlbumShareActivityVo;

    public boolean isDeleted;

    public String createAt;

    public long subscriptionCount;
    public long playCount;
    public long signAlbumActivityId;


    public int vipType;
    public int sourceType;
    public long sourceId;
    public boolean isRead;//是否支持阅读

    public String activityAction;
    public String activityUrl;

    public boolean hasFreeTrack;

    public int status;//专辑状态标识
    public boolean isChapterMode;
    public int signType;//专辑打卡内页
    public AlbumBeanExtra extra;
    public int isClassContent; //1：高等版内容
    public int isFinished;

    public String richIntro;
    public String richIntroUrl;

    public String publicationCoverPath;//出版图书封面地址
    //专辑类型
    public int albumType;

    @Override
    public AlbumDetail convert() {
        return convert(false);
    }

    /**
     * isRefused is passed unchanged to setPurchased; every other value comes from the parsed
     * fields.
     */
    public AlbumDetail convert(boolean isRefused) {

        AlbumPaymentInfo albumPaymentInfo = null;
        // isFinished 2 means finished, so 0 and 1 both give unfinished. hasDiscount is always true
        // here, whatever the two prices are.
        if (price != null) {
            albumPaymentInfo = new AlbumPaymentInfo.Builder()
                    .albumId(albumId)
                    .albumName(title)
                    .finished(isFinished == 2)
                    .price(price.rmbPrice)
                    .hasDiscount(true)
                    .vipPrice(price.vipRmbPrice)
                    .build();
        }
        // A non-zero signType enables punching, and the entrance additionally needs a non-zero
        // signAlbumActivityId; for example, signType 1 with activity 0 enables punching but hides
        // the entrance. isClassContent of 1 marks high-level content. Tags convert in non-safe
        // mode, so a null tagList gives null tags and one failing TagWrapper aborts the whole
        // conversion.
        AlbumDetail.Builder result = (AlbumDetail.Builder) AlbumDetail.createBuilder()
                .setBizShopWindowInfo(bizShopWindowInfo)
                .isClass(isClass)
                .setChapterMode(isChapterMode)
                .setAlbumPaymentInfo(albumPaymentInfo)
                .setPunchEnabled(signType != 0)
                .setShouldShowPunchEntrance(signType != 0 && signAlbumActivityId != 0)
                .setHighLevelContentFlag(isClassContent == 1)
                .setActivityAction(activityAction)
                .setActivityUrl(activityUrl)
                .setExtra(extra)
                .setNewPayType(newPayType)
                .setStatus(status)
                .setHasFreeTrack(hasFreeTrack)
                .setSubscription(subscriptionCount)
                .setRichIntroUrl(richIntroUrl)
                .setAuthorized(isAuthorized)
                .setRichIntro(richIntro)
                .setSubscribed(isSubscibe)
                .setId(albumId)
                .setPublicationCoverPath(publicationCoverPath)
                .setCoverImageUrl(coverPath)
                .setCreateTime(createAt)
                .setType(vipType)
                .setBriefIntro(shortIntro)
                .setTrackCount(trackCount)
                .setPlayTimes(playCount)
                .setIsFinished(isFinished == 2)
                .setAlbumType(albumType)
                .setTags(BaseWrapper.bulkConvert(tagList))
                .setUid(albumUid)
                .setName(title)
                .setReadSupported(isRead)
                .setLabelType(labelType)
                .setIsSampleAlbumTimeLimited(isSampleAlbumTimeLimited)
                .setSampleAlbumExpireTime(sampleAlbumExpireTime)
                .setAlbumExpireTime(expireTime)
                .setIsAlbumTimeLimited(isAlbumTimeLimited)
                .setLevelInfo(levelInfo)
                .setPurchased(isRefused);

        // Ticket fields are set only when a share activity was parsed. A null linkUrl becomes "",
        // while content, label type and expire time pass through unchanged.
        if (mAlbumShareActivityVo != null) {
            result.setTicketContent(mAlbumShareActivityVo.content)
                    .setTicketLabelType(mAlbumShareActivityVo.labelType)
                    .setTicketLinkUrl(mAlbumShareActivityVo.linkUrl == null ? "" : mAlbumShareActivityVo.linkUrl)
                    .setTicketExpireTime(mAlbumShareActivityVo.expireTime);
        }

        return result.build();
    }

    /**
     * Declared after the methods, but Gson fills it like any other field, and convert feeds it to
     * setTrackCount.
     */
    public int trackCount;

    /**
     * Prices as parsed longs, passed unchanged into AlbumPaymentInfo as price and vipPrice.
     */
    public static class PaymentWrapper {
        public long rmbPrice;
        public long vipRmbPrice;
    }
}
