/*
 * Holds one package's module name, status, version, url, hash and optional file list, and flattens
 * it into an Android Parcel. writeToParcel writes the five strings, then the list as a presence
 * flag, a count and each PackageFile's fields. CREATOR.createFromParcel reads the same values back
 * in the same order, so the two methods must change together.
 */
package com.galtefen.android.selberen.bean

import android.os.Parcel
import android.os.Parcelable

data class OffLinePackage(
    val moduleName: String?,
    val appModuleStatus: String?,
    val version: String?,
    val url: String?,
    val hash: String?,
    val files: List<PackageFile>?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(moduleName)
        out.writeString(appModuleStatus)
        out.writeString(version)
        out.writeString(url)
        out.writeString(hash)
        // The flag keeps null apart from empty: null writes 0, an empty list writes 1 then 0, and
        // two files write 1, 2, then six strings.
        if (files == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(files.size)
            for (file in files) {
                // Elements are written with no type marker, so the reader must know to use
                // PackageFile.CREATOR.
                file.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffLinePackage> = object : Parcelable.Creator<OffLinePackage> {
            override fun createFromParcel(parcel: Parcel): OffLinePackage {
                val moduleName = parcel.readString()
                val appModuleStatus = parcel.readString()
                val version = parcel.readString()
                val url = parcel.readString()
                val hash = parcel.readString()
                // A leading 0 marks a null list; otherwise the element count follows
                val files = if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<PackageFile>(count).apply {
                        var i = 0
                        while (i != count) {
                            // Each nested read takes exactly the three strings one PackageFile
                            // wrote, leaving the parcel positioned at the next element.
                            add(index = i, element = PackageFile.CREATOR.createFromParcel(parcel))
                            i++
                        }
                    }
                }
                return OffLinePackage(moduleName, appModuleStatus, version, url, hash, files)
            }

            override fun newArray(size: Int): Array<OffLinePackage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
