/*
 * Describes a listening card of knowledge albums, with a count, album list, background picture,
 * more flag, link and titles, and copies itself through a Parcel by hand. writeToParcel and the
 * Parcel constructor must match field for field in the same order, since a Parcel stores no names.
 * CREATOR hands the Parcel constructor to the platform.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class AlbumTorreVelInfo(
        val albumCount: Int,
        val albumList: List<KnowledgeAlbumBean>? = emptyList(),
        val cardBgPic: String? = "",
        val hasMore: Boolean,
        val itingUrl: String? = "",
        val listenSubTitle: String? = "",
        val listenTitle: String? = ""
) : Parcelable {
    // The list is stored as a presence flag, then its size and items
    constructor(source: Parcel) : this(
            source.readInt(),
            if (source.readInt() == 0) null
            else List(source.readInt()) { parcelableCreator<KnowledgeAlbumBean>().createFromParcel(source) },
            source.readString(),
            source.readInt() != 0,
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(albumCount)
        // Null writes flag 0 only; for example three albums write 1, 3, then three album records.
        if (albumList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(albumList.size)
            albumList.forEach { it.writeToParcel(this, flags) }
        }
        writeString(cardBgPic)
        // hasMore is stored as Int 1 or 0, and the constructor treats any non-zero value as true.
        writeInt((if (hasMore) 1 else 0))
        writeString(itingUrl)
        writeString(listenSubTitle)
        writeString(listenTitle)
    }

    class Creator : Parcelable.Creator<AlbumTorreVelInfo> {
        override fun createFromParcel(source: Parcel): AlbumTorreVelInfo = AlbumTorreVelInfo(source)
        override fun newArray(size: Int): Array<AlbumTorreVelInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumTorreVelInfo> = Creator()
    }
}
