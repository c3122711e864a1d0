/*
 * Groups an age range, a list of LevelDetailBean recommendations, an optional level with its
 * description, and a link, and parcels them. writeToParcel and Creator.createFromParcel must agree
 * on order: string, flagged list, flagged level, then two strings. Nested LevelDetailBean records
 * sit inline between the list count and the level flag, so changing either class's layout shifts
 * every later read.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

//专辑对应的推荐是哪个概念的
data class LevelInfoBean(
    //合理年龄
    val ageAppropriate: String? = "",

    val albumRecommendations: MutableList<LevelDetailBean>? = mutableListOf(),
    //概念目标
    val level: Int?,

    //概念目标描述
    val levelDesc: String? = "",

    //跳转链接
    val link: String? = "",

    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelInfoBean> = Creator()
    }

    class Creator : Parcelable.Creator<LevelInfoBean> {
        override fun createFromParcel(parcel: Parcel): LevelInfoBean {
            // Each flagged field consumes one int when null and more when present; for example, an
            // empty list followed by level 3 reads 1, 0, then 1, 3.
            return LevelInfoBean(
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size ->
                    ArrayList<LevelDetailBean>(size).apply {
                        repeat(size) {
                            add(LevelDetailBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LevelInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(ageAppropriate)
            albumRecommendations?.apply {
                writeInt(1)
                writeInt(size)
                forEach {
                    it.writeToParcel(out, flags)
                }
            } ?: writeInt(0)

            level?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeString(levelDesc)
            writeString(link)
        }
    }
}
