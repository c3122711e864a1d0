/*
 * Gives one set of getters for an album, whether it was loaded as an AlbumDetail or as an
 * AlbumDetailsInfo. Each getter reads album first and otherwise the details record, and falls back
 * to an empty, zero or false default when neither supplies a value.
 */
package app.album

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo

class AlbumDetailsWrapper(val album: AlbumDetail? = null, val albumDetailsInfo: AlbumDetailsInfo? = null) {

    /**
     * This starts from albumDetailsInfo but can be reassigned; most getters read it, but getName
     * and isSpecialStyleSemiFloatingLayer read albumDetailsInfo directly and do not see a
     * reassignment.
     */
    var albumDetailsBean = albumDetailsInfo?.albumDetail

    /**
     * Unlike the elvis chains below, a non-null album decides alone: if its name is null the
     * result is "" with no fallback to the details title, and the same holds for cover URL,
     * payment info and trace payment type.
     */
    fun getName(): String {
        return if (album != null) album.name ?: "" else albumDetailsInfo?.albumDetail?.title ?: ""
    }

    fun getSourceId(): Long {
        return album?.sourceId ?: albumDetailsBean?.sourceId ?: 0L
    }

    fun getAlbumType(): Int {
        return album?.albumType ?: albumDetailsBean?.albumType ?: 0
    }

    fun getCoverUrl(): String {
        return if (album != null) album.coverImageUrl ?: "" else albumDetailsBean?.coverPath ?: ""
    }

    fun getPaymentInfo(): AlbumPaymentInfo? {
        return if (album != null) album.albumPaymentInfo else albumDetailsBean?.paymentInfo
    }

    fun getTracePaymentType(): String {
        return if (album != null) album.tracePaymentType ?: "" else albumDetailsBean?.tracePaymentType ?: ""
    }

    /**
     * True when album's payment info has vipPrice below price, for example 8 against 10; if album
     * or its payment info is null, the details record decides instead.
     */
    fun hasVipDiscount(): Boolean {
        return album?.let {
            it.albumPaymentInfo?.let { info ->
                info.vipPrice < info.price
            }
        } ?: albumDetailsBean?.hasVipDiscount() ?: false
    }

    fun isSpecialStyleSemiFloatingLayer(): Boolean {
        return album?.isSpecialStyleSemiFloatingLayer ?: albumDetailsInfo?.isSpecialStyleSemiFloatingLayer
        ?: false
    }

    fun getId(): Long {
        return album?.id ?: albumDetailsBean?.albumId ?: 0L
    }

    fun getUid(): Long {
        return album?.uid ?: albumDetailsBean?.albumUid ?: 0L
    }

    fun getNewPayType(): Int {
        return album?.newPayType ?: albumDetailsBean?.newPayType ?: 0
    }

    fun hasFreeTrack(): Boolean {
        return album?.hasFreeTrack ?: albumDetailsBean?.hasFreeTrack ?: false
    }

    fun isAuthorized(): Boolean {
        return album?.isAuthorized ?: albumDetailsBean?.isAuthorized ?: false
    }

    fun isChapterMode(): Boolean {
        return album?.isChapterMode ?: albumDetailsBean?.isChapterMode ?: false
    }

    fun isFree(): Boolean {
        return album?.isFree ?: albumDetailsBean?.isFree ?: false
    }

    fun isPayable(): Boolean {
        return album?.isPayable ?: albumDetailsBean?.isPayable ?: false
    }

    fun isReadSupported(): Boolean {
        return album?.isReadSupported ?: albumDetailsBean?.isRead ?: false
    }

    fun getTrackCount(): Int {
        return album?.trackCount ?: albumDetailsBean?.trackCount ?: 0
    }

}
