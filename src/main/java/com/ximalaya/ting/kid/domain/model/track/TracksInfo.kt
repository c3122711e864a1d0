/*
 * Carries one page of track records with its paging numbers so it can be passed between Android
 * components as a Parcelable. writeToParcel writes three ints, then a presence flag, then the
 * count and each record. Creator.createFromParcel reads them back in that same order, so the two
 * methods must always change together.
 */
package com.ximalaya.ting.kid.domain.model.track

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TracksInfo(
        val currentPage: Int = 1,
        val pageSize: Int = 20,
        val totalSize: Int = 0,
        val trackRecordList: List<TrackRecordBean>?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(currentPage)
            writeInt(pageSize)
            writeInt(totalSize)
            // A 0 flag stands for a null list, so null and empty stay distinct after reading back;
            // an empty list writes 1 and then 0.
            if (trackRecordList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(trackRecordList.size)
                trackRecordList.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    class Creator: Parcelable.Creator<TracksInfo> {

        override fun createFromParcel(source: Parcel): TracksInfo {
            return with(source) {
                val currentPage = readInt()
                val pageSize = readInt()
                val totalSize = readInt()
                var trackRecordList: ArrayList<TrackRecordBean>? = null
                if (readInt() != 0) {
                    val size = readInt()
                    trackRecordList = ArrayList(size)
                    for (i in 0 until size) {
                        // Each record must read back exactly what its own writeToParcel wrote, or
                        // every later field shifts.
                        trackRecordList.add(TrackRecordBean.CREATOR.createFromParcel(source))
                    }
                }
                TracksInfo(currentPage, pageSize, totalSize, trackRecordList)
            }
        }

        override fun newArray(size: Int): Array<TracksInfo?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TracksInfo> = Creator()
    }
}
