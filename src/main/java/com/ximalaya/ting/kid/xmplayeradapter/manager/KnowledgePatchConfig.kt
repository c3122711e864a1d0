/*
 * Carries two patch URLs and two integer play limits, and implements Parcelable by hand:
 * writeToParcel writes the four fields in declaration order, and the nested creator, exposed as
 * the static CREATOR field, reads them back in the same order.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class KnowledgePatchConfig(
    val firstPatchUrl: String,
    val noFirstPatchUrl: String,
    val listenTimePlay: Int,
    val maxPlayTimeOneDay: Int
) : Parcelable {
    /**
     * Returning zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel stores no field names, so this order must match createFromParcel exactly, or the two
     * strings or the two ints would be swapped.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(firstPatchUrl)
            writeString(noFirstPatchUrl)
            writeInt(listenTimePlay)
            writeInt(maxPlayTimeOneDay)
        }
    }

    class KnowledgePatchConfigCreator : Parcelable.Creator<KnowledgePatchConfig> {
        /**
         * The !! throws NullPointerException if either URL comes back null, since both fields are
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): KnowledgePatchConfig {
            return KnowledgePatchConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KnowledgePatchConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KnowledgePatchConfig> = KnowledgePatchConfigCreator()
    }
}
