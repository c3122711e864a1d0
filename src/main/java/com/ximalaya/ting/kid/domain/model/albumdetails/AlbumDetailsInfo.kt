/*
 * Holds the combined album-detail payload as an immutable data class and moves it across Android
 * Parcels by hand. writeToParcel emits every field in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two methods define one
 * layout and must change together. Nullable objects and lists are preceded by an int presence flag
 * (1 written, 0 for null; on read, 0 means null and any other value means present), booleans
 * travel as 0/1 ints, and the read-rank field alone uses Java serialization.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailReadRankInfo

data class AlbumDetailsInfo(
    val abtestInfo: ABTestInfo? = null,
    val abilityDetailTags: List<AlbumTagBean>? = emptyList(),
    val albumDetail: AlbumDetailsBean? = null,
    val albumShareActivity: AlbumShareBean? = null,
    val albumRankInfo: AlbumRankBean? = null,
    val headShowDetailTags: List<AlbumTagBean>? = emptyList(),
    val isPurchased: Boolean,
    val isSinglePurchased: Boolean,
    val inAlbumBlackList: Boolean,
    val adResource: AlbumResourceBean? = null,
    val readRankInfo: AlbumDetailReadRankInfo? = null,
    val simpleKnowledge:SimpleKnowledgeBean? = null,
    val yellowBarsVO:YellowBarsBean? = null,
    val whetherHasBulletScreen:Int,
    val isSpecialStyleSemiFloatingLayer:Boolean,
    val videoAlbum:Boolean,
    val isLearnPracticeAlbum:Boolean
    ): Parcelable {

    /**
     * Rebuilds an instance by reading the parcel in exactly the order writeToParcel wrote it; one
     * extra or missing read shifts every later field onto the wrong bytes.
     */
    companion object CREATOR : Parcelable.Creator<AlbumDetailsInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumDetailsInfo {
            val abtestInfo = if (parcel.readInt() == 0) null else ABTestInfo.CREATOR.createFromParcel(parcel)
            // A tag list is laid out as flag, count, then each tag's own parcel form; two tags
            // give 1, 2, tag, tag, while an empty list gives 1, 0 and comes back as an empty
            // ArrayList rather than null.
            val abilityDetailTags = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize1 = parcel.readInt()
                ArrayList<AlbumTagBean>(listSize1).apply {
                    repeat(listSize1) {
                        add(AlbumTagBean.CREATOR.createFromParcel(parcel))
                    }
                }

            }
            // This bean's creator is looked up with parcelableCreator rather than referenced
            // directly, but it still has to consume exactly what AlbumDetailsBean.writeToParcel
            // emitted.
            val albumDetail = if (parcel.readInt() == 0) null else parcelableCreator<AlbumDetailsBean>().createFromParcel(parcel)
            val albumShareActivity = if (parcel.readInt() == 0) null else AlbumShareBean.CREATOR.createFromParcel(parcel)
            val albumRankInfo = if (parcel.readInt() == 0) null else AlbumRankBean.CREATOR.createFromParcel(parcel)
            val headShowDetailTags = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize2 = parcel.readInt()
                ArrayList<AlbumTagBean>(listSize2).apply {
                    repeat(listSize2) {
                        add(AlbumTagBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val isPurchased = parcel.readInt() != 0
            val isSinglePurchased = parcel.readInt()!=0
            val inAlbumBlackList = parcel.readInt()!=0
            val adResource = if (parcel.readInt() !=0) AlbumResourceBean.CREATOR.createFromParcel(parcel) else null
            // No presence flag precedes this field; a null value is carried inside the serialized
            // form itself, and the cast to the nullable type accepts it.
            val readRankInfo = parcel.readSerializable() as AlbumDetailReadRankInfo?
            val simpleKnowledge = if (parcel.readInt() !=0) SimpleKnowledgeBean.CREATOR.createFromParcel(parcel) else null
            val yellowBarsVO = if (parcel.readInt() != 0) YellowBarsBean.CREATOR.createFromParcel(parcel) else null
            // Kept as the raw int that was written, not collapsed to a boolean, so values other
            // than 0 and 1 survive the round trip.
            val whetherHasBulletScreen = parcel.readInt()
            val isSpecialStyleSemiFloatingLayer = if (parcel.readInt() !=0) true else false
            val videoAlbum = parcel.readInt() != 0
            val isLearnPracticeAlbum = parcel.readInt() != 0
            // Arguments are positional, so their order must match the constructor's property list.
            return AlbumDetailsInfo(abtestInfo,
                    abilityDetailTags,
                    albumDetail,
                    albumShareActivity,
                    albumRankInfo,
                    headShowDetailTags,
                    isPurchased,
                    isSinglePurchased,
                    inAlbumBlackList,
                    adResource,
                    readRankInfo,
                    simpleKnowledge,
                    yellowBarsVO,
                    whetherHasBulletScreen,
                    isSpecialStyleSemiFloatingLayer,
                    videoAlbum,
                    isLearnPracticeAlbum
            )
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<AlbumDetailsInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the sequence createFromParcel reads them; each let block writes 1 plus the
     * payload and returns Unit, which is non-null, so the elvis branch writes 0 only when the
     * field itself is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        abtestInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        abilityDetailTags?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest,flags)
            }
        }?: dest.writeInt(0)
        albumDetail?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        albumShareActivity?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        albumRankInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest,flags)
        }?: dest.writeInt(0)
        headShowDetailTags?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest,flags)
            }
        } ?: dest.writeInt(0)
        dest.writeInt(if (isPurchased) 1 else 0)
        dest.writeInt(if (isSinglePurchased) 1 else 0)
        dest.writeInt(if (inAlbumBlackList) 1 else 0)
        adResource?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeSerializable(readRankInfo)
        simpleKnowledge?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        yellowBarsVO?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeInt(whetherHasBulletScreen)
        dest.writeInt(if (isSpecialStyleSemiFloatingLayer) 1 else 0)
        dest.writeInt(if (videoAlbum) 1 else 0)
        dest.writeInt(if (isLearnPracticeAlbum) 1 else 0)
    }

}
