/*
 * Holds a sound role and its track URL so the pair can travel in a Parcel or through Java
 * serialization. The "" defaults apply only when an argument is omitted, so values rebuilt from a
 * Parcel can be null.
 */
package com.ximalaya.ting.kid.domain.model.track

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class AiTrackUrlData(
    val soundRole: String? = "",
    val aiTrackUrl: String? = ""
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes soundRole and then aiTrackUrl. createFromParcel reads them back by position, so
     * reordering either side swaps the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(soundRole)
            writeString(aiTrackUrl)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AiTrackUrlData> = object : Parcelable.Creator<AiTrackUrlData> {

            override fun createFromParcel(parcel: Parcel): AiTrackUrlData {
                return parcel.run {
                    AiTrackUrlData(
                        readString(),
                        readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<AiTrackUrlData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
