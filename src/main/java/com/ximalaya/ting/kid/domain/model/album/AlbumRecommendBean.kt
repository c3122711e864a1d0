/*
 * Holds one recommended album as received for display, offers derived flags and labels for it, and
 * moves it between Android components through the Parcelable contract. writeToParcel and
 * Creator.createFromParcel must read and write fields in the same order and with the same
 * encoding, since a Parcel carries no field names. Nullable primitives use a presence int (1 then
 * the value, or a lone 0). Tag lists add a size after the flag, and each Tag is stored as a
 * Serializable. mapAlbumListInfoToHomeAlbum converts a bean into the HomeAlbum model used
 * elsewhere, replacing missing numbers with 0 and missing flags with false.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.common.Tag

/**
 * 推荐专辑模型
 */
data class AlbumRecommendBean(
    val action: String?,
    val actionType: Int?,
    val albumId: Long?,
    val xxmAlbumId: Long?,
    var albumRankInfoVO: AlbumDetailRankInfo?,
    val albumType: Int?,
    val albumUid: Long?,
    val coverPath: String?,
    val expireTime: Long?,
    val isAlbumTimeLimited: Boolean?,
    val isClass: Boolean?,
    val isFinished: Int?,
    val isRead: Boolean?,
    val isSampleAlbumTimeLimited: Boolean?,//是否是限时试听
    val isSubscibe: Boolean?,
    val labelType: Int?,
    val labels: List<String>?,
    val level: String?, //专辑等级
    val levelLabels: List<String>?,
    var position: Int,
    val playCount: Long?,
    var recSrc: String? = "",
    var recTrack: String? = "",
    val sampleAlbumExpireTime: Long?,
    val shortIntro: String?,
    val signType: String?,
    val sourceId: String?,
    val status: String?,
    val title: String?,
    val subtitle: String?,
    val trackCount: String?,
    val userName: String?,
    val vipType: Int?, //1 vip, 2:付费
    val hasAlbumNew: Int,//专辑是否有新内容

    var index: Int? = 0,
    var currModule: String? = "", //所属页面的模块
    var contentType: Long,
    var newTagList: List<Tag>? = emptyList(),
    var tagList: List<Tag>? = emptyList(),
    var tabId: Int = 0,
    var isRecommend: Boolean
) : Parcelable {


    /**
     * A null vipType gives false here and in isPayable, so getTracePaymentType treats it as free.
     */
    val isVip: Boolean
        get() = vipType == 1

    val isPayable: Boolean
        get() = vipType == 2

    /**
     * True only when albumType is 2, which getAlbumTypeContent names a picture book; a null
     * albumType gives false.
     */
    val isPicture: Boolean
        get() = this.albumType != null && this.albumType == 2

    //  = 专辑类型 (0：专辑，1：专辑+读，2：绘本 3:示范性课程 4:老课程 5:人教 6:新的直播课 7:1v1外教课 9:出版物期刊)
    fun getAlbumTypeContent(): String {
        // Maps the album type code to its Chinese label, and any unlisted code or null gives an
        // empty string, e.g. 8 -> "".
        return when (this.albumType) {
            0 -> "专辑"
            1 -> "专辑+读"
            2 -> "绘本"
            3 -> "示范性课程"
            4 -> "老课程"
            5 -> "人教"
            6 -> "新的直播课"
            7 -> "1v1外教课"
            9 -> "出版物期刊"
            else -> ""
        }
    }


    /**
     * Checks vip before payable; vipType 1 gives member, 2 gives single purchase, and anything
     * else, including null, gives free.
     */
    fun getTracePaymentType(): String {
        return if (isVip) {
            "会员"
        } else if (isPayable) {
            "单购"
        } else {
            "免费"
        }
    }


    /**
     * Reads every value from the info argument, not from this, so it can be called on any instance
     * to convert another bean.
     */
    fun mapAlbumListInfoToHomeAlbum(info: AlbumRecommendBean): HomeAlbum {
        val builder = HomeAlbum.Builder()
        // contentType is a Long narrowed to Int, so values outside the Int range wrap.
        builder.setContentType(info.contentType.toInt())
        builder.setActionType(info.actionType ?: 0)
        builder.setAlbumType(info.albumType ?: 0)
        builder.setCoverImageUrl(info.coverPath)
        builder.setIsAlbumTimeLimited(info.isAlbumTimeLimited ?: false)
        builder.setIsSampleAlbumTimeLimited(info.isSampleAlbumTimeLimited ?: false)
        builder.setId(info.albumId ?: 0)
        builder.setLabelType(info.labelType ?: 0)
        builder.setNewTags(info.newTagList)
        builder.setTags(info.tagList)
        // trackCount is held as a String; "12" becomes 12, while null or non-numeric text such as
        // "12集" becomes 0.
        builder.setTrackCount(info.trackCount?.toIntOrNull() ?: 0)
        builder.setPlayTimes(info.playCount ?: 0)
        builder.setLevel(info.level)
        val homeAlbum = builder.build()
        // The name is not a builder option and is set on the built object afterwards.
        homeAlbum.name = info.title
        return homeAlbum
    }


    /**
     * Returns the numeric level or -1 when level is null or not an integer, e.g. "3" -> 3, "L3" ->
     * -1, since the parse exception is swallowed.
     */
    fun getLevelInt(): Int {
        var level = -1
        try {
            level = this.level?.toInt() ?: -1
        } catch (e: Exception) {

        }
        return level
    }

    /**
     * Same test as isPicture: true only for albumType 2.
     */
    fun isPicBook(): Boolean = this.albumType != null && this.albumType == 2


    /**
     * Each nullable number or Boolean is written as a presence int followed by its value only when
     * present. Strings are written directly. The order here must match createFromParcel exactly,
     * or every later read shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)

        // Example: a null actionType writes a single 0, and a present 5 writes 1 then 5.
        if(actionType != null) {
            out.writeInt(1)
            out.writeInt(actionType!!)
        } else
            out.writeInt(0)

        if(albumId != null) {
            out.writeInt(1)
            out.writeLong(albumId)
        } else
            out.writeInt(0)

        if(xxmAlbumId != null) {
            out.writeInt(1)
            out.writeLong(xxmAlbumId)
        } else
            out.writeInt(0)

        // The rank info goes in as a Serializable, so AlbumDetailRankInfo must be serializable for
        // this to work.
        out.writeSerializable(albumRankInfoVO)

        if(albumType != null) {
            out.writeInt(1)
            out.writeInt(albumType)
        } else
            out.writeInt(0)

        if(albumUid != null) {
            out.writeInt(1)
            out.writeLong(albumUid)
        } else
            out.writeInt(0)

        out.writeString(coverPath)

        if(expireTime != null) {
            out.writeInt(1)
            out.writeLong(expireTime)
        } else
            out.writeInt(0)

        // Nullable Booleans take two ints when present: the flag 1, then 1 for true or 0 for
        // false.
        if(isAlbumTimeLimited != null) {
            out.writeInt(1)
            out.writeInt(if (isAlbumTimeLimited) 1 else 0)
        } else
            out.writeInt(0)

        if(isClass != null) {
            out.writeInt(1)
            out.writeInt(if (isClass) 1 else 0)
        } else
            out.writeInt(0)

        if(isFinished != null) {
            out.writeInt(1)
            out.writeInt(isFinished)
        } else
            out.writeInt(0)

        if(isRead != null) {
            out.writeInt(1)
            out.writeInt(if (isRead) 1 else 0)
        } else
            out.writeInt(0)

        if(isSampleAlbumTimeLimited != null) {
            out.writeInt(1)
            out.writeInt(if (isSampleAlbumTimeLimited) 1 else 0)
        } else
            out.writeInt(0)

        if(isSubscibe != null) {
            out.writeInt(1)
            out.writeInt(if (isSubscibe) 1 else 0)
        } else
            out.writeInt(0)

        if(labelType != null) {
            out.writeInt(1)
            out.writeInt(labelType)
        } else
            out.writeInt(0)

        // String lists use the Parcel list helpers, which createStringArrayList reads back into an
        // ArrayList.
        out.writeStringList(labels)

        out.writeString(level)

        out.writeStringList(levelLabels)

        // Non-null Int fields such as position skip the presence flag and are written bare.
        out.writeInt(position)

        if(playCount != null) {
            out.writeInt(1)
            out.writeLong(playCount)
        } else
            out.writeInt(0)

        out.writeString(recSrc)

        out.writeString(recTrack)

        if(sampleAlbumExpireTime != null) {
            out.writeInt(1)
            out.writeLong(sampleAlbumExpireTime)
        } else
            out.writeInt(0)

        out.writeString(shortIntro)

        out.writeString(signType)

        out.writeString(sourceId)

        out.writeString(status)

        out.writeString(title)

        out.writeString(subtitle)

        out.writeString(trackCount)

        out.writeString(userName)

        if(vipType != null) {
            out.writeInt(1)
            out.writeInt(vipType)
        } else
            out.writeInt(0)

        out.writeInt(hasAlbumNew)

        if(index != null) {
            out.writeInt(1)
            out.writeInt(index!!)
        } else
            out.writeInt(0)

        out.writeString(currModule)

        out.writeLong(contentType)

        // Tag lists write flag, size, then each item. An empty list writes 1 and 0 and is read
        // back as an empty list, so empty and null stay distinct.
        if(newTagList != null) {
            out.writeInt(1)
            out.writeInt(newTagList!!.size)
            for(item in newTagList!!)
                out.writeSerializable(item)
        }
        else {
            out.writeInt(0)
        }

        if(tagList != null) {
            out.writeInt(1)
            out.writeInt(tagList!!.size)
            for(item in tagList!!)
                out.writeSerializable(item)
        }
        else {
            out.writeInt(0)
        }

        out.writeInt(tabId)

        // The non-null Boolean is stored as a single int, 1 or 0, with no presence flag.
        out.writeInt(if (isRecommend) 1 else 0)
    }


    /**
     * Rebuilds a bean by reading values in the same order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<AlbumRecommendBean> {
        override fun createFromParcel(parcel: Parcel): AlbumRecommendBean {
            val action = parcel.readString()
            // The presence int is read first. When it is 0, the if branch yields null and the
            // value read is skipped, matching the single int written for null.
            val actionType = if(parcel.readInt() == 0) null else parcel.readInt()

            val albumId = if(parcel.readInt() == 0) null else parcel.readLong()
            val xxmAlbumId = if(parcel.readInt() == 0) null else parcel.readLong()

            // A missing rank info comes back as null through the nullable cast.
            val albumRankInfoVO = parcel.readSerializable() as AlbumDetailRankInfo?
            val albumType = if(parcel.readInt() == 0) null else parcel.readInt()
            val albumUid = if(parcel.readInt() == 0) null else parcel.readLong()
            val coverPath = parcel.readString()
            val expireTime = if(parcel.readInt() == 0) null else parcel.readLong()
            // Two reads per present Boolean: the flag, then the value, where any nonzero int means
            // true.
            val isAlbumTimeLimited = if(parcel.readInt() == 0) null else parcel.readInt() != 0
            val isClass = if(parcel.readInt() == 0) null else parcel.readInt() != 0

            val isFinished = if(parcel.readInt() == 0) null else parcel.readInt()
            val isRead = if(parcel.readInt() == 0) null else parcel.readInt() != 0
            val isSampleAlbumTimeLimited = if(parcel.readInt() == 0) null else parcel.readInt() != 0
            val isSubscibe = if(parcel.readInt() == 0) null else parcel.readInt() != 0
            val labelType = if(parcel.readInt() == 0) null else parcel.readInt()
            val labels = parcel.createStringArrayList()
            val level = parcel.readString()
            val levelLabels =parcel.createStringArrayList()

            // Read without a flag because position is never null.
            val position = parcel.readInt()

            val playCount = if(parcel.readInt() == 0) null else parcel.readLong()
            val recSrc = parcel.readString()
            val recTrack = parcel.readString()
            val sampleAlbumExpireTime = if(parcel.readInt() == 0) null else parcel.readLong()
            val shortIntro = parcel.readString()

            val signType = parcel.readString()

            val sourceId = parcel.readString()
            val status = parcel.readString()
            val title = parcel.readString()
            val subtitle = parcel.readString()
            val trackCount = parcel.readString()
            val userName = parcel.readString()
            val vipType = if(parcel.readInt() == 0) null else parcel.readInt()
            val hasAlbumNew = parcel.readInt()
            val index = if(parcel.readInt() == 0) null else parcel.readInt()



            val currModule = parcel.readString()
            val contentType = parcel.readLong()

            var newTagList: List<Tag>? = null
            var tagList: List<Tag>? = null
            // For a present list, the size is read and exactly that many Serializable Tags follow.
            // A mismatch with the writer would make later fields read garbage.
            if (parcel.readInt() == 0)
                newTagList = null
            else {
                newTagList = ArrayList<Tag>()
                val size = parcel.readInt()
                for (i in 0 until size) {

                    val item: Tag = parcel.readSerializable() as Tag
                    newTagList.add(item)
                }
            }
            if (parcel.readInt() == 0)
                tagList = null
            else {
                tagList = ArrayList<Tag>()
                val size = parcel.readInt()
                for (i in 0 until size) {

                    val item: Tag = parcel.readSerializable() as Tag
                    tagList.add(item)
                }
            }

            // tabId and isRecommend come last, as in writeToParcel.
            val tabId = parcel.readInt()

            val isRecommend = parcel.readInt() != 0
            // Arguments are positional and follow the constructor's parameter order, so adding a
            // field means updating the writer, this reader and this call together.
            return AlbumRecommendBean(
                action,
                actionType,
                albumId,
                xxmAlbumId,
                albumRankInfoVO,
                albumType,
                albumUid,
                coverPath,
                expireTime,
                isAlbumTimeLimited,
                isClass,
                isFinished,
                isRead,
                isSampleAlbumTimeLimited,
                isSubscibe,
                labelType,
                labels,
                level,
                levelLabels,
                position,
                playCount,
                recSrc,
                recTrack,
                sampleAlbumExpireTime,
                shortIntro,
                signType,
                sourceId,
                status,
                title,

                subtitle,
                trackCount,
                userName,
                vipType,
                hasAlbumNew,
                index,
                currModule,
                contentType,
                newTagList,
                tagList,
                tabId,
                isRecommend
            )
        }

        /**
         * Used by the framework to create arrays of beans, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<AlbumRecommendBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumRecommendBean> = Creator()
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
