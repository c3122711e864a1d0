/*
 * Carries a flag value and a list of recommended albums through a Parcel. writeToParcel and
 * Creator.createFromParcel must use the same order: a presence marker and the flag, then a
 * presence marker, the size, and each item written by AlbumRecommendBean's own writer.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class AlbumExitRetentionInfo(
        val showExitRetentionList: Int?,
        val list: List<AlbumRecommendBean>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumExitRetentionInfo> = Creator()
    }

    class Creator : Parcelable.Creator<AlbumExitRetentionInfo> {
        // Each nullable value is preceded by a presence flag (0 = null)
        override fun createFromParcel(source: Parcel): AlbumExitRetentionInfo = AlbumExitRetentionInfo(
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else ArrayList<AlbumRecommendBean>().apply {
                    // Reads the count written before the items, then builds each item with
                    // AlbumRecommendBean.CREATOR. An empty list writes size 0 and reads back as
                    // empty, not null.
                    repeat(source.readInt()) { add(AlbumRecommendBean.CREATOR.createFromParcel(source)) }
                }
        )

        override fun newArray(size: Int): Array<AlbumExitRetentionInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (showExitRetentionList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(showExitRetentionList)
        }
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
    }
}
