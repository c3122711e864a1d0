/*
 * Holds one user-sent bullet-screen message, with optional knowledge and advert payloads, and
 * moves it through an Android Parcel. writeToParcel writes the fields in a fixed order and the
 * CREATOR reads them back in that same order. Adding or moving a field means changing both methods
 * together; otherwise every later value is read from the wrong position.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 用户发送的弹幕
 */
@Keep
data class UserDanMuBean(
    val bizId: String? = "",
    val category: Int, //弹幕种类
    val contentType: Int,
    val knowledge: KnowledgeBulletScreenBean? = null,
    val content: String? = "",
    val sendSysTime: Long, /*发送时间*/
    val sendTrackTime: Long, /*播放所在位置*/
    val trackId: Long,
    val profilePicUrl: String? = "",
    val senderId: Long,
    val vip: Boolean,
    val needWaitNavigator: Boolean = false,
    val advertScreen: AdvertScreenBean? = null,
    val bulletScreenUrl: String? = null,
    val profilePicJumpUrl: String? = null,
    val targetUrl: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bizId)
        dest.writeInt(category)
        dest.writeInt(contentType)

        // A 0 or 1 marker comes before the nested knowledge bean so the reader knows whether its
        // fields follow. A null bean writes only the 0.
        if (knowledge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            knowledge.writeToParcel(dest, flags)
        }
        dest.writeString(content)
        dest.writeLong(sendSysTime)
        dest.writeLong(sendTrackTime)
        dest.writeLong(trackId)
        dest.writeString(profilePicUrl)
        dest.writeLong(senderId)
        // Both boolean flags are written as ints, 1 for true and 0 for false. The reader treats
        // any non-zero int as true.
        dest.writeInt(if (vip) 1 else 0)
        dest.writeInt(if (needWaitNavigator) 1 else 0)
        if (advertScreen == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            advertScreen.writeToParcel(dest, flags)
        }
        // The three URL strings come last and may be written as null. A null reads back as null
        // rather than as a default value.
        dest.writeString(bulletScreenUrl)
        dest.writeString(profilePicJumpUrl)
        dest.writeString(targetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDanMuBean> = object :
            Parcelable.Creator<UserDanMuBean> {
            // Each argument reads one value in the written order. The two marker ints decide
            // whether a KnowledgeBulletScreenBean or an AdvertScreenBean is built from the
            // following bytes or left null.
            override fun createFromParcel(parcel: Parcel): UserDanMuBean {
                return UserDanMuBean(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else KnowledgeBulletScreenBean.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) AdvertScreenBean.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserDanMuBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
