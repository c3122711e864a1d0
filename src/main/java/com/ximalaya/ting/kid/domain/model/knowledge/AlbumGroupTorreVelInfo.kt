/*
 * Carries a titled group of listen cards with a link and copies itself through a Parcel by hand.
 * writeToParcel and the Parcel constructor must keep the same field order: title, link, then the
 * card list. CREATOR hands the Parcel constructor to the platform.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class AlbumGroupTorreVelInfo(
        val groupTitle: String? = "",
        val ipLink: String? = "",
        val listenCards: List<AlbumTorreVelItemBean>? = emptyList()
) : Parcelable {
    // The list is stored as a presence flag, then its size and items
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null
            else List(source.readInt()) { parcelableCreator<AlbumTorreVelItemBean>().createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(groupTitle)
        writeString(ipLink)
        // Null writes only 0 and reads back as null, while an empty list writes 1, 0 and reads
        // back empty.
        if (listenCards == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(listenCards.size)
            // Each card writes itself with no class tag, so every item is read back as an
            // AlbumTorreVelItemBean.
            listenCards.forEach { it.writeToParcel(this, flags) }
        }
    }

    class Creator : Parcelable.Creator<AlbumGroupTorreVelInfo> {
        override fun createFromParcel(source: Parcel): AlbumGroupTorreVelInfo = AlbumGroupTorreVelInfo(source)
        override fun newArray(size: Int): Array<AlbumGroupTorreVelInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumGroupTorreVelInfo> = Creator()
    }
}
