/*
 * Holds the result of fetching the user's hobby tags: a strategy id, a subtitle, an image URL and
 * two lists of HobbyTagBean, and makes it Parcelable. Each list is written as a presence marker,
 * then its size, then each element, and createFromParcel reads the same sequence back in the same
 * order.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 *
 * @Description  获取用户兴趣标签结果
 */
data class UserHobbyInfo(
    val strategyId: String? = "",
    val subTitle: String? = "",
    val hotIpTagList :List<HobbyTagBean>? = emptyList(),
    val interestTagList :List<HobbyTagBean>? = emptyList(),
    val imageUrl: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(strategyId)
            writeString(subTitle)
            // A null list is written as a single 0. A present list is written as 1, then its size,
            // then each tag, so two tags give 1, 2, tag, tag.
            if (hotIpTagList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(hotIpTagList.size)
                for (i in hotIpTagList) {
                    i.writeToParcel(out,flags)
                }
            }
            if (interestTagList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(interestTagList.size)
                for (i in interestTagList) {
                    i.writeToParcel(out,flags)
                }
            }
            writeString(imageUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserHobbyInfo> {
        override fun createFromParcel(`in`: Parcel): UserHobbyInfo = `in`.run {
            UserHobbyInfo(
                readString()
                ,readString()
                ,if (readInt() == 0) null else readInt().let { size ->
                    ArrayList<HobbyTagBean>(size).also {
                        for (i in 0 until size) {
                            // Here this is the Parcel from run and it is the new list, so each tag
                            // is read from the same Parcel in the order it was written.
                            this.apply { it.add(HobbyTagBean.createFromParcel(this)) }
                        }
                    }
                }
                ,if (readInt() == 0) null else readInt().let { size ->
                    ArrayList<HobbyTagBean>(size).also {
                        for (i in 0 until size) {
                            this.apply { it.add(HobbyTagBean.createFromParcel(this)) }
                        }
                    }
                }
                ,readString()
            )
        }
        override fun newArray(size: Int): Array<UserHobbyInfo?> = arrayOfNulls(size)
    }
}
