/*
 * Pairs an app name with an optional list of OffLinePackage records and parcels them in the same
 * layout OffLinePackage uses: a string, then a 0/1 presence flag, a count and each package written
 * in place. createFromParcel mirrors that order and hands each element to OffLinePackage.CREATOR,
 * so the whole nested tree is rebuilt from one parcel.
 */
package com.galtefen.android.selberen.bean

import android.os.Parcel
import android.os.Parcelable

data class OffLineResponse(var appName: String?, var packages: List<OffLinePackage>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        // packages is a var, so a local copy is needed for the null check to smart-cast and stay
        // valid through the loop.
        val packages = this.packages
        if (packages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(packages.size)
            for (olp in packages) {
                olp.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffLineResponse> = object : Parcelable.Creator<OffLineResponse> {
            override fun createFromParcel(parcel: Parcel): OffLineResponse {
                val appName = parcel.readString()
                // A leading 0 marks a null list; otherwise the element count follows
                val packages = if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<OffLinePackage>(count).apply {
                        var i = 0
                        while (i != count) {
                            // A mismatch between this count and the elements actually written
                            // would misalign every later read.
                            add(index = i, element = OffLinePackage.CREATOR.createFromParcel(parcel))
                            i++
                        }
                    }
                }
                return OffLineResponse(appName, packages)
            }

            override fun newArray(size: Int): Array<OffLineResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
