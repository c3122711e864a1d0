package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import kotlinx.parcelize.Parcelize

/**
 * The album part of the album detail page's response. The payment checks read newPayType, as
 * AlbumDetail does: 0 free, 1 VIP, 2 single purchase, 3 VIP and single purchase.
 */
@Parcelize
data class AlbumDetailsBean(
    val albumId: Long? = null,
    val albumUid: Long? = null,
    val title: String? = null,
    val coverPath: String? = null,
    val publicationCoverPath: String? = null,
    val labelType: Int? = null,
    val sourceId: Long? = null,
    val vipType: Int? = null,
    val newPayType: Int = 0,
    val albumType: Int? = null,
    val playCount: Long? = null,
    var isSubscibe: Boolean = false,
    val subscriptionCount: Long? = null,
    val isRead: Boolean = false,
    val trackCount: Int? = null,
    val status: Int? = null,
    val isFinished: Int? = null,
    val hasFreeTrack: Boolean = false,
    val isSampleAlbumTimeLimited: Boolean = false,
    val sampleAlbumExpireTime: Long? = null,
    val isAlbumTimeLimited: Boolean = false,
    val expireTime: Long? = null,
    val isAuthorized: Boolean = false,
    val isPurchased: Boolean = false,
    val isClass: Boolean = false,
    val paymentInfo: AlbumPaymentInfo? = null,
    val isKnowledgeAlbum: Boolean = false,
    val isLearnPracticeAlbum: Boolean = false,
    val isChapterMode: Boolean = false,
    val signType: Int = 0,
    val shortIntro: String? = null,
    val immersiveHeaderImage: String? = null,
    val awards: String? = null,
    val levelInfo: LevelInfoBean? = null
) : Parcelable {

    val isFree: Boolean
        get() = newPayType == 0

    val isVip: Boolean
        get() = newPayType == 1

    val isPayable: Boolean
        get() = newPayType == 2

    val isVipAndPayable: Boolean
        get() = newPayType == 3

    val isPicBook: Boolean
        get() = albumType == 2

    /** A status of 0 means sold out. */
    val isSoldOut: Boolean
        get() = status == 0

    val isTimeLimitedAlbum: Boolean
        get() = isSampleAlbumTimeLimited || isAlbumTimeLimited

    /**
     * The payment kind as the tracking events name it.
     */
    val tracePaymentType: String
        get() = when {
            isVip -> "会员"
            isPayable -> "单购"
            isVipAndPayable -> "单购会员"
            else -> "免费"
        }

    /**
     * True when the later of the two expiry times lies between now and the given number of days
     * ahead; days of -1 accepts any.
     */
    fun validateTimeLimitedDay(days: Int): Boolean {
        val end = maxOf(expireTime ?: 0L, sampleAlbumExpireTime ?: 0L)
        val interval = end - System.currentTimeMillis()
        return (interval >= 0 && interval <= days * 24 * 3600 * 1000L) || days == -1
    }

    /**
     * A VIP price below the album price.
     */
    fun hasVipDiscount(): Boolean {
        val info = paymentInfo ?: return false
        return info.vipPrice < info.price
    }
}
