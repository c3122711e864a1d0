/*
 * Carries one interest tab (its id, name, type and optional album cards) across a Parcel.
 * writeToParcel and CREATOR.createFromParcel are a matched pair: fields go out and come back in
 * the same order. The card list is prefixed by a presence flag and a count, so a null list and an
 * empty list stay distinct after the round trip.
 */
package com.ximalaya.ting.kid.domain.model.guide

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

data class PageUserInterestTag(
    val tabId: Int,

    val tabName : String,

    /**
     * 标签框类型
     */
    val tabType: Int,
    /**
     * 标签内容列表
     */
    val albumCards: List<AlbumRecommendBean>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(tabId)
            writeString(tabName)
            writeInt(tabType)
            // After tabType the stream holds flag 0 for a null list; otherwise it holds flag 1,
            // the size, then each bean in order. For example, two cards give 1, 2, card, card.
            if (albumCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(albumCards.size)
                albumCards.forEach { it.writeToParcel(out, flags) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageUserInterestTag> {
            override fun createFromParcel(parcel: Parcel): PageUserInterestTag {
                return parcel.run {
                    val tabId = readInt()
                    val tabName = readString()
                    val tabType = readInt()
                    if (readInt() == 0) {
                        // tabName is a non-null property, so the writer never emits null and the
                        // !! relies on that layout. A flag of 0 leaves albumCards at its default
                        // of null.
                        PageUserInterestTag(tabId,tabName!!,tabType)
                    } else {
                        val size = readInt()
                        val albumCards = MutableList(size) {
                            AlbumRecommendBean.CREATOR.createFromParcel(parcel)
                        }
                        PageUserInterestTag(tabId,tabName!!,tabType, albumCards)
                    }
                }
            }

            override fun newArray(size: Int): Array<PageUserInterestTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
