/*
 * Wraps an optional list of bullet-screen config entries and parcels it. writeToParcel writes a
 * presence flag, then the count, then each entry through the entry's own writeToParcel. The
 * creator mirrors this and rebuilds each entry with BulletScreenConfigBean.CREATOR from the same
 * parcel.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class BulletScreenConfigInfo(
        val bulletScreenList: List<BulletScreenConfigBean>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BulletScreenConfigInfo> = object : Parcelable.Creator<BulletScreenConfigInfo> {
            override fun createFromParcel(parcel: Parcel): BulletScreenConfigInfo {
                return BulletScreenConfigInfo(
                        if (parcel.readInt() == 0) null else ArrayList<BulletScreenConfigBean>().apply {
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                add(BulletScreenConfigBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                )
            }

            override fun newArray(size: Int): Array<BulletScreenConfigInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (bulletScreenList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(bulletScreenList.size)
            // Entries are written back to back with no separator, so reading relies on each entry
            // taking exactly its four strings.
            bulletScreenList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
