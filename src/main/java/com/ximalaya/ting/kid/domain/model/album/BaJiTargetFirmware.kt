/*
 * Carries a firmware target and parcels it: a required id and version, plus an optional file URL,
 * size, MD5 and force-upgrade flag. writeToParcel writes the five strings, then a presence int for
 * forceUpgrade, and the creator reads them back in that same order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BaJiTargetFirmware(
        val id: String,
        val version: String,
        val fileUrl: String?,
        val fileSize: String?,
        val fileMd5: String?,
        val forceUpgrade: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaJiTargetFirmware> = object : Parcelable.Creator<BaJiTargetFirmware> {
            override fun createFromParcel(parcel: Parcel): BaJiTargetFirmware {
                return BaJiTargetFirmware(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BaJiTargetFirmware?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(version)
        dest.writeString(fileUrl)
        dest.writeString(fileSize)
        dest.writeString(fileMd5)
        // a null flag is written alone, otherwise followed by the value
        if (forceUpgrade == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (forceUpgrade) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
