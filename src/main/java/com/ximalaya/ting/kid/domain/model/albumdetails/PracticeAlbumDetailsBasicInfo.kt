/*
 * Holds the basic facts of a practice album, such as ids, cover and label types, counts, bookshelf
 * and authorization flags, reading level and pay settings, and carries them across Android Parcel
 * boundaries. writeToParcel writes every constructor field in declaration order, and the companion
 * CREATOR reads them back as positional constructor arguments in that same order, so both lists
 * must always change together. Booleans travel as ints, and the nullable albumType travels behind
 * a presence flag. isInBookshelf is the only mutable field.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * [albumId] 专辑id
* [albumType] 专辑类型 Nullable
* [totalRecordCount] 总课程数
* [albumName] 专辑名称
* [isInBookshelf] 是否收藏该专辑，true-已收藏，false-未收藏
* [isLearnPracticeAlbum] 是否新学习听力练习专辑，true-是，false-否
* [isSvipAuthorized] 是否已获取该会员专辑的授权
* [totalReadCount] 所有讲次的累计阅读次数
* [readingLevel] 绘本分级
* [isFinished] 是否完结
* [newPayType] 支付订购模式
* [albumVipCategory] 专辑会员权益
 */
@Keep
data class PracticeAlbumDetailsBasicInfo(
    val albumId: Long,
    val albumUid: Long,
    val coverPath: String? = null,
    val coverType: Int,
    val labelType:Int,
    val playCount: Long,
    val albumType: Int?,
    val totalRecordCount: Int,
    val albumName: String? = null,
    var isInBookshelf: Boolean,
    val isLearnPracticeAlbum: Boolean,
    val isSvipAuthorized: Boolean,
    val totalReadCount: Long,
    val readingLevel: Int,
    val isFinished: Int,
    val newPayType: Int,
    val albumVipCategory: Int,
    val totalWordCount: Long

) : Parcelable {
    fun isShowSquareAlbum(): Boolean {
        // Only coverType 1 gives true; any other value, such as 0 or 2, gives false.
        return coverType == 1
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(albumId)
        out.writeLong(albumUid)
        out.writeString(coverPath)
        out.writeInt(coverType)
        out.writeInt(labelType)
        out.writeLong(playCount)
        // A nullable Int has no direct Parcel form, so a flag goes first: albumType 3 writes 1
        // then 3, while null writes only 0. The reader checks this flag before deciding whether to
        // read the value.
        if ( albumType == null ) out.writeInt(0) else { out.writeInt(1)
        out.writeInt(albumType)}
        out.writeInt(totalRecordCount)
        out.writeString(albumName)
        // Each boolean is written as 1 for true and 0 for false; the reader treats any nonzero int
        // as true.
        out.writeInt(if ( isInBookshelf ) 1 else 0)
        out.writeInt(if ( isLearnPracticeAlbum ) 1 else 0)
        out.writeInt(if ( isSvipAuthorized ) 1 else 0)
        out.writeLong(totalReadCount)
        out.writeInt(readingLevel)
        out.writeInt(isFinished)
        out.writeInt(newPayType)
        out.writeInt(albumVipCategory)
        out.writeLong(totalWordCount)
    }

    /**
     * 0 means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeAlbumDetailsBasicInfo> =
            object : Parcelable.Creator<PracticeAlbumDetailsBasicInfo> {
                override fun createFromParcel(parcel: Parcel): PracticeAlbumDetailsBasicInfo {
                    // Kotlin evaluates these arguments left to right, so each read matches the
                    // write at the same position. Adding, removing or reordering a field on only
                    // one side shifts every later read and corrupts the object.
                    return PracticeAlbumDetailsBasicInfo(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readLong(),
                        if ( parcel.readInt() == 0 ) null else parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readLong()
                    )
                }

                // Returns an array of the requested size filled with nulls, as the
                // Parcelable.Creator contract expects.
                override fun newArray(size: Int): Array<PracticeAlbumDetailsBasicInfo?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
