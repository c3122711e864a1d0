/*
 * Reports progress for one download, identified by url, name and version, together with a state
 * code and an optional message. It is a Parcelable data class whose companion object itself serves
 * as CREATOR.
 */
package com.ximalaya.ting.android.xmccmanager.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 下载进度
 */
@Keep
data class DownloadProgress(
    val url: String,
    val name: String,
    val version: String,
    val progress: Float,
    val state: Int,
    var message: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; message is the only one that may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeString(version)
        parcel.writeFloat(progress)
        parcel.writeInt(state)
        parcel.writeString(message)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadProgress> {
        /**
         * The first three strings are asserted non-null with !!, so a parcel holding null at those
         * positions throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): DownloadProgress {
            return DownloadProgress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DownloadProgress?> {
            return arrayOfNulls(size)
        }
    }

}
