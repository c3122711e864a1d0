/*
 * Holds one tagged group of KnowledgeAlbumBean entries with a more-text and more-link, and parcels
 * it by hand in the layout that KnowledgeRecommendBookInfo uses when it nests these items. The
 * reader mirrors the writer exactly: presence flag, count, the albums, then moreText, tagName and
 * moreLink.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class KnowledgeRecommendItem(
    val albumInListVOList: List<KnowledgeAlbumBean>? = null,
    val moreText: String? = "",
    val tagName: String? = "",
    val moreLink: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<KnowledgeRecommendItem> {
        override fun createFromParcel(parcel: Parcel): KnowledgeRecommendItem {
            return KnowledgeRecommendItem(
                if (parcel.readInt() == 0) null
                else {
                    MutableList(parcel.readInt()) {
                        // parcelableCreator looks up KnowledgeAlbumBean's Parcelable.Creator at
                        // runtime. That creator must consume exactly what each album's
                        // writeToParcel wrote, or every field read after it shifts.
                        parcelableCreator<KnowledgeAlbumBean>().createFromParcel(parcel)
                    }
                },
                parcel.readString(), parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KnowledgeRecommendItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (albumInListVOList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(albumInListVOList.size)
            albumInListVOList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(moreText)
        parcel.writeString(tagName)
        parcel.writeString(moreLink)
    }
}
