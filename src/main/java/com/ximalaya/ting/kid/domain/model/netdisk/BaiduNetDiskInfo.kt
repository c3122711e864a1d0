/*
 * Holds nullable token, name, date and URL fields and moves them through an Android Parcel.
 * writeToParcel writes the fields in declared order, and the Parcel constructor reads them back in
 * that same order, so the two must change together. Each nullable Int or Long is written as a 0 or
 * 1 presence flag, followed by the value only when it is present.
 */
package com.ximalaya.ting.kid.domain.model.netdisk

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BaiduNetDiskInfo(
    val action: Int?,
    val accessToken: String?,
    val boboVersion: String?,
    val baiduNickname: String?,
    val expiredDate: Long?,
    val redirectUrl: String?,
    val helpUrl: String?,
    val otaUrl: String?,
    val sn: String?
) : Parcelable {
    /**
     * Each flag is read first, and 0 gives null without reading a value; for example, flag 1 then
     * 5 gives action 5, while flag 0 leaves the next read for accessToken.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readLong(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if (action == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(action)
            }
            writeString(accessToken)
            writeString(boboVersion)
            writeString(baiduNickname)
            if (expiredDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(expiredDate)
            }
            writeString(redirectUrl)
            writeString(helpUrl)
            writeString(otaUrl)
            writeString(sn)
        }
    }

    class Creator : Parcelable.Creator<BaiduNetDiskInfo> {
        override fun createFromParcel(source: Parcel): BaiduNetDiskInfo = BaiduNetDiskInfo(source)
        override fun newArray(size: Int): Array<BaiduNetDiskInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaiduNetDiskInfo> = Creator()
    }
}
