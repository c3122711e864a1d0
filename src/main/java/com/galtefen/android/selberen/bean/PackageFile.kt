/*
 * Describes one file of a package by url, name and MIME type, and parcels these as three nullable
 * strings.
 */
package com.galtefen.android.selberen.bean

import android.os.Parcel
import android.os.Parcelable

data class PackageFile(val url: String?, val fileName: String?, val mimeType:String?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(fileName)
        out.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackageFile> = object : Parcelable.Creator<PackageFile> {
            override fun createFromParcel(parcel: Parcel): PackageFile {
                // Kotlin evaluates arguments left to right, so the reads land in url, fileName,
                // mimeType order, matching writeToParcel.
                return PackageFile(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PackageFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
