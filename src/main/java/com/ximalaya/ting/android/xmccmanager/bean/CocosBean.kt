/*
 * Holds the launch parameters for a cocos bundle (lesson, bundle name, loading screen class,
 * device id, environment, update and loading flags, orientation, config) as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order. Each of the nullable
 * fields evn, updateEnable and autoHideLoading is preceded by a presence int, so a null value is
 * still null after the round trip.
 */
package com.ximalaya.ting.android.xmccmanager.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class CocosBean(
    var lessonId: String? = null,
    // cocos 包名
    var bundleName: String? = null,
    // 启动界面
    var loadingClassFullName: String? = null,
    // 设备id
    var deviceId: String? = null,
    // 环境变量
    var evn: Int? = 0,
    // 是否支持更新
    var updateEnable: Boolean? = false,
    // 自动隐藏loading界面
    var autoHideLoading: Boolean? = false,
    // 屏幕方向
    var orientation: Int = 6,
    // 配置项
    var config: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(lessonId)
        out.writeString(bundleName)
        out.writeString(loadingClassFullName)
        out.writeString(deviceId)
        // A marker of 0 means null and no value follows; otherwise 1 is followed by the value, so
        // evn = 2 is written as 1, 2.
        if (evn == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(evn!!.toInt())
        }
        if (updateEnable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (updateEnable!!) 1 else 0)
        }
        if (autoHideLoading == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (autoHideLoading!!) 1 else 0)
        }
        // orientation is non-null, so it is written as a single int with no marker.
        out.writeInt(orientation)
        out.writeString(config)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CocosBean> =
            object : Parcelable.Creator<CocosBean> {
                override fun createFromParcel(parcel: Parcel): CocosBean {
                    // Reads follow the write order. Each of the three conditional reads takes a
                    // marker and reads a second int only when the marker is non-zero, so any
                    // mismatch with writeToParcel shifts every later field.
                    return CocosBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<CocosBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
