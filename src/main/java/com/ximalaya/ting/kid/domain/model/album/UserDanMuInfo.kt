/*
 * Carries a user's bulletscreenVOList and a profilePicJumpEnabled flag between Android components
 * as a Parcelable. writeToParcel puts an int presence marker before each nullable field: 0 means
 * null and 1 means a value follows. CREATOR.createFromParcel reads the same sequence back in the
 * same order, so the two methods must always be changed together.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserDanMuInfo(
    val bulletscreenVOList: List<UserDanMuBean>? = null, // 获取用户指定声音弹幕列表
    val profilePicJumpEnabled: Boolean? = false // 用户头像点击跳转开关，定义：true-允许跳转，false-不能跳转
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bulletscreenVOList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many beans to read. For
            // example, a list of 3 writes 1, then 3, then three bean payloads.
            parcel.writeInt(bulletscreenVOList.size)
            // Each bean writes itself, and UserDanMuBean.CREATOR must read exactly what this
            // writes, or every later field shifts.
            bulletscreenVOList.forEach { it.writeToParcel(parcel, flags) }
        }

        if (profilePicJumpEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int. For example, false writes marker 1 followed by 0.
            parcel.writeInt(if (profilePicJumpEnabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDanMuInfo> {
        override fun createFromParcel(parcel: Parcel): UserDanMuInfo {
            val userDanMuBeans = if (parcel.readInt() == 0) {
                null
            } else {
                ArrayList<UserDanMuBean>().apply {
                    repeat(parcel.readInt().toInt()) {
                        add(
                            UserDanMuBean.CREATOR.createFromParcel(
                                parcel
                            )
                        )
                    }
                }
            }
            val profilePicJumpEnabled =
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return UserDanMuInfo(userDanMuBeans, profilePicJumpEnabled)
        }

        override fun newArray(size: Int): Array<UserDanMuInfo?> {
            return arrayOfNulls(size)
        }
    }
}
