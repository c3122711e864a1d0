/*
 * Bundles a knowledge question's avatars, detail, participant count, id, type and redirect link so
 * the whole record can travel through a Parcel. PlayerKnowledgeDetail is nested through its own
 * CREATOR. writeToParcel and the argument reads in createFromParcel must keep one field order.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlayerKnowledgeInfo(
    val avatarList: List<String>? = null,
    val detail: PlayerKnowledgeDetail? = null,

    /**
     * 是否已经在播放页面完成展示.
     * */
    var doneInXxmPlayPage: Boolean = false,
    val joinSum: Long = 0,
    val questionId: Long? = 0L,
    val questionType: Int = 0,
    val redirectUrl: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Android's writeStringList writes a negative length for null, and createStringArrayList
        // turns that back into null, so no separate flag is needed here.
        parcel.writeStringList(avatarList)
        if (detail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            detail.writeToParcel(parcel, flags)
        }
        // The mutable display flag is stored as an int, 1 for true and 0 for false, and is carried
        // along with the other fields.
        parcel.writeInt(if (doneInXxmPlayPage) 1 else 0)
        parcel.writeLong(joinSum)
        // The flag is written first, then the long only when the id is present. A null id costs
        // one int, and reading a 0 flag yields null rather than a default 0.
        if (questionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(questionId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(questionType)
        parcel.writeString(redirectUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerKnowledgeInfo> = object : Parcelable.Creator<PlayerKnowledgeInfo> {
            override fun createFromParcel(parcel: Parcel): PlayerKnowledgeInfo {
                return PlayerKnowledgeInfo(
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0) {
                        PlayerKnowledgeDetail.CREATOR.createFromParcel(parcel)
                    } else null,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else null,
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlayerKnowledgeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
