/*
 * Turns a parsed album-detail payload into the domain DalteNixDetail model. Data holds the payload
 * fields, and convert() does three things. It builds an AlbumPaymentInfo only when a price is
 * present. It copies the album's labelType onto every record. It then calls the DalteNixDetail
 * constructor with null strings and lists replaced by empty ones.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo

class DalteNixDetailWrapper : BaseWrapper<DalteNixDetailWrapper.Data>() {
    data class Data(
        val albumId: Long,
        val albumUid: Long,
        val coverPath: String?,
        val hasFreeTrack: Boolean,
        val isAuthorized: Boolean,
        val albumType: Int,
        val hbType: Int,
        val isFinished: Int,
        val isSubscribe: Boolean,
        val isTryout : Boolean,
        val playCount: Int,
        var richIntro: String,
        val status: Int,
        val subscriptionCount: Long,
        val shortIntro: String?,
        val tagList: List<TagWrapper>?,
        val title: String?,
        val vipType: Int,
        val labelType: Int,
        val price: DalteNixDetail.Price?,
        val recordCount: Long,
        val recordList: ArrayList<DalteNixDetail.Record>?,
        val advertisingPlace: DalteNixDetail.AdvertisingPlace?,
        val inAlbumBlackList: Boolean,
        var shareUrl: String,
        var shareMiniProgramPath: String
    ) : Convertible<DalteNixDetail> {

        override fun convert(): DalteNixDetail {

            // With a null price the detail's payment info is null. Only isFinished == 2 gives
            // finished = true, and hasDiscount is set to true whatever the prices are.
            val info =  if (price == null) null else {
                AlbumPaymentInfo.Builder()
                        .albumId(albumId)
                        .albumName(title)
                        .finished(isFinished == 2)
                        .price(price.rmbPrice)
                        .hasDiscount(true)
                        .vipPrice(price.vipRmbPrice)
                        .build()
            }

            // This changes the record objects in place, so the list handed to DalteNixDetail, and
            // any other holder of it, carries the album's labelType. A null list is skipped.
            recordList?.run { this.forEach { it.labelType = labelType } }

            // The arguments are positional and isTryout comes right after isAuthorized, not in
            // Data's field order, so any reordering must follow the DalteNixDetail constructor. A
            // null coverPath, shortIntro or title becomes "", and a null tagList or recordList
            // becomes an empty list.
            return DalteNixDetail(
                    albumId,
                    albumUid,
                    coverPath.orEmpty(),
                    hasFreeTrack,
                    isAuthorized,
                    isTryout,
                    albumType,
                    hbType,
                    isFinished,
                    isSubscribe,
                    playCount,
                    richIntro,
                    status,
                    subscriptionCount,
                    shortIntro.orEmpty(),
                    BaseWrapper.bulkConvert(tagList) ?: emptyList(),
                    title.orEmpty(),
                    vipType,
                    labelType,
                    recordCount,
                    recordList?: java.util.ArrayList(),
                    advertisingPlace,
                    inAlbumBlackList,
                    shareUrl,
                    shareMiniProgramPath,
                    info)
        }
    }
}
