/*
 * Carries pre-reading details (title, cover, start date, jump link, camp id and two Boolean
 * switches) as a Parcelable. Every nullable non-string field is written as a presence flag
 * followed by its value, and CREATOR reads them back in the same order.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GameReadPrepare(
        val title: String? = "",
        val coverUrl: String? = "",
        val startDate: Long? = 0L,
        val jumpUrl: String? = "",
        val campId: String? = "",
        val readPrepareNew: Boolean? = false,
        val startDateShow: Boolean? = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(coverUrl)
        // A null startDate writes only a 0 flag; otherwise a 1 flag is followed by the long.
        if (startDate == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(startDate)
        }
        dest.writeString(jumpUrl)
        dest.writeString(campId)
        // Nullable Booleans take up to two ints: the presence flag, then 1 for true or 0 for
        // false. For example, false writes 1, 0, and null writes only 0.
        if (readPrepareNew == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (readPrepareNew) 1 else 0)
        }
        if (startDateShow == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (startDateShow) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameReadPrepare> = object : Parcelable.Creator<GameReadPrepare> {
            override fun createFromParcel(source: Parcel): GameReadPrepare {
                // Arguments run left to right, and each flag decides whether the next value is
                // read. Reading a value after a 0 flag would shift every later field.
                return GameReadPrepare(source.readString(),
                        source.readString(),
                        if (source.readInt()==0) null else source.readLong(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt()==0) null else source.readInt()!=0,
                        if (source.readInt()==0) null else source.readInt()!=0)
            }

            override fun newArray(size: Int): Array<GameReadPrepare?> {
                return arrayOfNulls(size)
            }
        }
    }
}
