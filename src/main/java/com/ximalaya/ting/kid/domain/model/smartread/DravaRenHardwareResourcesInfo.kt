/*
 * Bundles a title with an optional list of hardware resources so that both travel through a Parcel
 * together. The list is written as a presence flag, a size, then each element through its own
 * writeToParcel. createFromParcel reads the same sequence back and hands each element to
 * DravaRenHardwareResource.CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class DravaRenHardwareResourcesInfo(
    val title: String?,
    val hardwareResources: List<DravaRenHardwareResource>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // presence flag, then size and items
        if (hardwareResources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hardwareResources.size)
            for (resource in hardwareResources) {
                // Items are written inline without type markers, so reading depends on each
                // element's exact field layout.
                resource.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DravaRenHardwareResourcesInfo> {
        override fun createFromParcel(parcel: Parcel): DravaRenHardwareResourcesInfo {
            val title = parcel.readString()
            val resources = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The list is pre-sized to the written count, and an empty list comes back as an
                // empty list, not as null.
                val list = ArrayList<DravaRenHardwareResource>(size)
                for (index in 0 until size) {
                    list.add(DravaRenHardwareResource.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return DravaRenHardwareResourcesInfo(title, resources)
        }

        override fun newArray(size: Int): Array<DravaRenHardwareResourcesInfo?> {
            return arrayOfNulls(size)
        }
    }

}
