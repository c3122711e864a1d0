/*
 * Describes one downloadable bundle (ids, name, version, url, md5, priority, preload flag) and
 * lets it be passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order. The nullable isPreLoad is written as two ints, a presence
 * marker and then the value, so a null value is still null after the round trip.
 */
package com.ximalaya.ting.android.xmccmanager.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class BundleDetailInfo(
    /**
     * 业务包id
     */
    val bundleId: String? = null,
    /**
     * 业务包名
     */
    val bundleName: String? = null,
    /**
     * 后台唯一标识
     */
    val id: String? = null,
    /**
     * 业务包版本
     */
    val version: String? = null,
    /**
     * 业务包地址
     */
    val url: String? = null,
    /**
     * 优先级别
     */
    var priorityLevel: Int = 0,
    /**
     * 是否预加载，默认为false
     */
    var isPreLoad: Boolean? = false,
    /**
     * 业务包的md5
     */
    val md5: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(bundleId)
        parcel.writeString(bundleName)
        parcel.writeString(id)
        parcel.writeString(version)
        parcel.writeString(url)
        parcel.writeInt(priorityLevel)
        // A leading 0 marks null and nothing else is written; otherwise 1 is followed by the
        // boolean as 1 or 0, so false is written as 1, 0.
        if (isPreLoad == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (isPreLoad == true) 1 else 0))
        }
        parcel.writeString(md5)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleDetailInfo> =
            object : Parcelable.Creator<BundleDetailInfo> {
                override fun createFromParcel(parcel: Parcel): BundleDetailInfo {
                    // Arguments are read in the exact order writeToParcel wrote them; the nullable
                    // boolean reads one int when null and two otherwise.
                    return BundleDetailInfo(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<BundleDetailInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
