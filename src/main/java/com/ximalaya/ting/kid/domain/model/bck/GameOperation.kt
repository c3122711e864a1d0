/*
 * Carries a picture, an optional end date, finished and total counts and two ids as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GameOperation(
    val picture: String? = "",
    val endDate: Long? = 0L,
    val finishedCount: Int = 0,
    val allCount: Int = 0,
    val campId: String? = "",
    val activityType: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(picture)
        // endDate is nullable, so a 0/1 flag comes before the long; a null writes only the flag.
        if (endDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(endDate)
        }
        dest.writeInt(finishedCount)
        dest.writeInt(allCount)
        dest.writeString(campId)
        dest.writeString(activityType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameOperation> =
            object : Parcelable.Creator<GameOperation> {
                override fun createFromParcel(source: Parcel): GameOperation {
                    // Kotlin evaluates arguments left to right, so these reads follow the write
                    // order, and the flag decides whether a long is read at all.
                    return GameOperation(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readInt(),
                        source.readInt(),
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<GameOperation?> = arrayOfNulls(size)
            }
    }
}
