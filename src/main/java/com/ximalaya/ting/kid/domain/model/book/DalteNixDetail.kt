/*
 * Holds one picture-book album's details: its stories, an optional ad slot, payment info, and
 * flags read from numeric codes. It can be passed between Android components as a Parcelable or
 * stored as a Java Serializable. Through Content it exposes the id and a subscription flag that
 * can change after construction. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order. Lists go out as a count followed by their items, and the ad slot as a
 * 0/1 presence flag followed by its fields.
 */
package com.ximalaya.ting.kid.domain.model.book

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.domain.model.content.Content
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import java.io.Serializable

/**
 * describing a picture book album.
 */
data class DalteNixDetail(
    val albumId: Long,
    val albumUid: Long,
    val coverPath: String,
    val hasFreeTrack: Boolean,

    /**
     * 是否有该藏品的授权
     */
    val isAuthorized: Boolean,

    /**
     * 是否内测
     */
    val isTryout: Boolean,

    /**
     * 0 专辑 1 听读绘本
     */
    val albumType: Int,

    /**
     * 0 单本书 1 一句话故事
     */
    val hbType: Int,

    /**
     * 0 未完结  1 完结
     */
    val isFinished: Int,

    /**
     * 是否已添加到书架
     */
    private var _isSubscribed: Boolean,

    /**
     * 播放次数
     */
    val playCount: Int,

    /**
     * 富文本简介
     */
    val richIntro: String,

    /**
     * 相当于绘本是否下架
     */
    val status: Int,

    /**
     * 添加书架的人数
     */
    val subscriptionCount: Long,

    /**
     * 简介
     */
    val shortIntro: String,

    /**
     * 标签
     */
    val tags: List<Tag>,

    /**
     * 标题
     */
    val title: String,

    /**
     * 0免费，1会员，2单购
     */
    val vipType: Int,

    /**
     * 收听标记
     * （1，已听完; 2，听一半; 0，听一点或者未听）
     */
    val labelType: Int,

    /**
     * 故事个数
     */
    val recordCount: Long,

    /**
     * 故事列表
     */
    val recordList: ArrayList<Record>,

    /**
     * 扩展广告位
     */
    val advertisingPlace: AdvertisingPlace?,
    val inAlbumBlackList: Boolean,

    /**
     * 分享专辑的网页地址
     */
    val shareUrl: String,

    /**
     * 分享专辑的小程序路径
     */
    val shareMiniProgramPath: String,

    /**
     * 该专辑（绘本）支付相关信息
     */
    val albumPaymentInfo: AlbumPaymentInfo?
) : Content, Serializable, Parcelable {

    /**
     * The Content id is the album id, so both names refer to one value.
     */
    override val id: Long
        get() = albumId

    /**
     * Backed by the constructor property _isSubscribed, so flipping it also changes this data
     * class's equals and hashCode results.
     */
    override var isSubscribed: Boolean
        get() = _isSubscribed
        set(value) {
            _isSubscribed = value
        }

    /**
     * All three strings are nullable, and writeString/readString carry nulls through the parcel
     * unchanged.
     */
    data class AdvertisingPlace(
        val icon: String?,
        val description: String?,
        val link: String?
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written as icon, description, then link, which is the order in which createFromParcel
         * passes them back to the constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(icon)
            parcel.writeString(description)
            parcel.writeString(link)
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdvertisingPlace> = object : Parcelable.Creator<AdvertisingPlace> {
                override fun createFromParcel(parcel: Parcel) = AdvertisingPlace(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<AdvertisingPlace?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * labelType is the only var, so a record's listening mark can be updated in place.
     */
    data class Record(
        val albumId: Long,
        val recordId: Long,
        val recordTitle: String?,
        val coverPath: String?,
        val vipType: Int,
        var labelType: Int,
        val freeType: Int,
        val freePages: Int,
        val isTryOut: Boolean,
        val isAuthorized: Boolean
    ) : Serializable, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares every one of the ten constructor properties, so changing labelType makes a
         * record unequal to a copy taken before the change.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Record) return false

            if (albumId != other.albumId) return false
            if (recordId != other.recordId) return false
            if (recordTitle != other.recordTitle) return false
            if (coverPath != other.coverPath) return false
            if (vipType != other.vipType) return false
            if (labelType != other.labelType) return false
            if (freeType != other.freeType) return false
            if (freePages != other.freePages) return false
            if (isTryOut != other.isTryOut) return false
            if (isAuthorized != other.isAuthorized) return false

            return true
        }

        /**
         * Uses the same fields as equals, folded with multiplier 31. For example, albumId 1 and
         * recordId 2 give 1, then 31*1+2 = 33, before the remaining fields are mixed in.
         */
        override fun hashCode(): Int {
            var result = albumId.hashCode()
            result = 31 * result + recordId.hashCode()
            result = 31 * result + (recordTitle?.hashCode() ?: 0)
            result = 31 * result + (coverPath?.hashCode() ?: 0)
            result = 31 * result + vipType
            result = 31 * result + labelType
            result = 31 * result + freeType
            result = 31 * result + freePages
            result = 31 * result + (if (isTryOut) 1 else 0)
            result = 31 * result + (if (isAuthorized) 1 else 0)
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(albumId)
            parcel.writeLong(recordId)
            parcel.writeString(recordTitle)
            parcel.writeString(coverPath)
            parcel.writeInt(vipType)
            parcel.writeInt(labelType)
            parcel.writeInt(freeType)
            parcel.writeInt(freePages)
            // Booleans are written as 1 or 0. The reader treats any nonzero value as true.
            parcel.writeInt(if (isTryOut) 1 else 0)
            parcel.writeInt(if (isAuthorized) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Record> = object : Parcelable.Creator<Record> {
                override fun createFromParcel(parcel: Parcel) = Record(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<Record?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Both amounts are whole Long values, written and read in the order rmbPrice then vipRmbPrice.
     */
    data class Price(
        /**
         * 非会员价
         */
        val rmbPrice: Long,

        /**
         * 会员价
         */
        val vipRmbPrice: Long
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(rmbPrice)
            dest.writeLong(vipRmbPrice)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Price> {
                override fun createFromParcel(source: Parcel): Price {
                    return Price(source.readLong(), source.readLong())
                }

                override fun newArray(size: Int): Array<Price?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    /**
     * The VIP check runs first, then single purchase. vipType 1 gives "会员", 2 gives "单购", and any
     * other value, including unknown codes such as 3, gives "免费". By contrast, isFreeContent is
     * true only for 0.
     */
    fun getTracePaymentType(): String {
        return when {
            isVipContent() -> "会员"
            isPayable() -> "单购"
            else -> "免费"
        }
    }

    /**
     * 是否是付费绘本
     */
    fun isPayable() = vipType == 2

    /**
     * 是否是会员绘本
     */
    fun isVipContent() = vipType == 1

    /**
     * 是否是单本绘本
     */
    fun isSingleBook() = hbType == 0

    /**
     * 是否是免费绘本
     */
    fun isFreeContent() = vipType == 0

    /**
     * 是否是下架绘本
     */
    fun isSoldOut() = status == 0

    /**
     * Does a linear scan and returns the first record with a matching id, or null if there is
     * none.
     */
    fun getRecord(recordId: Long) = recordList.firstOrNull { it.recordId == recordId }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * run makes the Parcel the receiver, so the writes below go to dest, and the function returns
     * the block's Unit.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(albumId)
        writeLong(albumUid)
        writeString(coverPath)
        writeInt(if (hasFreeTrack) 1 else 0)
        writeInt(if (isAuthorized) 1 else 0)
        writeInt(if (isTryout) 1 else 0)
        writeInt(albumType)
        writeInt(hbType)
        writeInt(isFinished)
        writeInt(if (_isSubscribed) 1 else 0)
        writeInt(playCount)
        writeString(richIntro)
        writeInt(status)
        writeLong(subscriptionCount)
        writeString(shortIntro)
        // The count comes first, then each tag as a separate serialized object. The reader casts
        // each one back to Tag.
        writeInt(tags.size)
        for (tag in tags) {
            writeSerializable(tag)
        }
        writeString(title)
        writeInt(vipType)
        writeInt(labelType)
        writeLong(recordCount)
        // Records are written inline without a class name, so the reader must rebuild them through
        // Record.CREATOR rather than readParcelable.
        writeInt(recordList.size)
        for (record in recordList) {
            record.writeToParcel(this, flags)
        }
        // The presence flag lets the reader tell a missing ad slot apart from one whose fields are
        // all null.
        if (advertisingPlace == null) {
            writeInt(0)
        } else {
            writeInt(1)
            advertisingPlace.writeToParcel(this, flags)
        }
        writeInt(if (inAlbumBlackList) 1 else 0)
        writeString(shareUrl)
        writeString(shareMiniProgramPath)
        // writeParcelable accepts null and records the class name, so the reader needs a class
        // loader to rebuild it.
        writeParcelable(albumPaymentInfo, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalteNixDetail> = object : Parcelable.Creator<DalteNixDetail> {
            // Arguments follow the constructor order, which matches the write order. A null string
            // in any non-null position fails at the !! with a NullPointerException.
            override fun createFromParcel(parcel: Parcel) = DalteNixDetail(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                ArrayList<Tag>().apply {
                    // The range evaluates readInt once, before the loop, so the count is consumed
                    // ahead of the items. A count of 0 produces an empty list.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readSerializable() as Tag)
                    }
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                ArrayList<Record>().apply {
                    // Reads records in place using the same count-then-items layout that
                    // writeToParcel produced.
                    for (i in 0 until parcel.readInt()) {
                        add(Record.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    AdvertisingPlace.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(DalteNixDetail::class.java.classLoader)
            )

            // Array slots start as null, as Parcelable.Creator expects.
            override fun newArray(size: Int): Array<DalteNixDetail?> = arrayOfNulls(size)
        }
    }

}
