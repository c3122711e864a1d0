/*
 * Callbacks and queries used once playback completes. The implementer supplies the playing
 * position, VIP status and button texts. It is told about user choices such as play next, replay,
 * share, buy VIP, pay, exit or opening the detail page, usually with the book and its resource id.
 */
package com.ximalaya.ting.kid.daltenix;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;

/**
 * 播放完成阶段所用到的一些action回调
 */
public interface PlayingCompleteViewActionSupport {

    long getCurrentPlayingPosition();

    boolean isCurrentAccountVip();

    void onMediaClick(ResId resId, DalteNix daltenix);

    /**
     * These replay-style callbacks take a long position, the same type getCurrentPlayingPosition
     * returns, so that value can be passed straight through.
     */
    void onPlayWithoutDataTrack(ResId resId, long playingPosition, DalteNix daltenix);

    void onPlayNext(ResId resId, long playingPosition, DalteNix daltenix);

    void onReplay(ResId resId, long playingPosition, DalteNix daltenix);

    void onShare(DalteNix daltenix);

    void onShowVipEntrance(DalteNix daltenix);

    void onBuyVip(DalteNix daltenix);

    void onExit(DalteNix daltenix);

    void toDalteNixDetailPage(ResId resId, DalteNix daltenix);

    CharSequence getPaymentButtonText(AlbumPaymentInfo paymentInfo);

    void onPayment(DalteNix daltenix);

    CharSequence getVipButtonText();

    CharSequence getVipButtonTextForPayment(AlbumPaymentInfo paymentInfo);
}
