/*
 * Converts one subscribed album record into a Subscription through its builder. It renames
 * response fields and turns two integer codes into booleans.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;

public class SubscriptionWrapper implements Convertible<Subscription>{
    public long albumId;
    public long albumUid;
    public int albumType;
    public String title;
    public String coverPath;
    public int isFinished;
    public boolean isPaid; // 是否是会员体系内的付费专辑, 和 vipType 区分
    public long lastTrackUpAt;
    public String lastUpTrackTitle;
    public String shortIntro;
    public String richIntro;
    public int status;
    public int vipType;
    public int labelType;
    public int albumRecordUpdateHint;
    public long sourceId;
    @Override
    public Subscription convert() {
        // isFinished becomes true only when the code is 2, and isOnShelf only when status is 1.
        // For example, isFinished 1 gives false and status 0 gives off shelf.
        // albumRecordUpdateHint becomes the update count, and lastTrackUpAt becomes the last
        // update time.
        return Subscription.createBuilder()
                .setAlbumId(albumId).setAlbumUid(albumUid).setAlbumName(title).setAlbumType(albumType)
                .setCoverImageUrl(coverPath).setIsFinished(isFinished == 2)
                .setPaid(isPaid).setLastUpdateTime(lastTrackUpAt)
                .setLastUpdateTrackName(lastUpTrackTitle).setShortIntro(shortIntro)
                .setRichIntro(richIntro).setIsOnShelf(status == 1)
                .setVipType(vipType).setLabelType(labelType)
                .setUpdateCount(albumRecordUpdateHint)
                .setSourceId(sourceId)
                .build();
    }
}
