/*
 * Carries a question's answer string, its option list and its stem across a Parcel, passing each
 * nested PlayerKnowledgeAnswerBean to that class's own writeToParcel and CREATOR. writeToParcel
 * and createFromParcel must use the same field order (answer, options, stem) because a Parcel
 * holds no field names.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlayerKnowledgeAnswerInfo(
    val answer: String? = "",
    val options: List<PlayerKnowledgeAnswerBean>? = null,
    val stem: PlayerKnowledgeAnswerBean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        // A 0 or 1 flag comes before the list so that a null list and an empty one stay distinct.
        // With two options the stream holds 1, then 2, then each bean in order.
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            for (bean in options) {
                bean.writeToParcel(parcel, flags)
            }
        }
        if (stem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stem.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerKnowledgeAnswerInfo> =
            object : Parcelable.Creator<PlayerKnowledgeAnswerInfo> {
                override fun createFromParcel(parcel: Parcel): PlayerKnowledgeAnswerInfo {
                    val answer = parcel.readString()
                    // Reads the flag, then the count, then that many beans, in the same order as
                    // the write. The stem flag is read only after all beans are consumed.
                    val options = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<PlayerKnowledgeAnswerBean>(size)
                        for (i in 0 until size) {
                            list.add(PlayerKnowledgeAnswerBean.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                    val stem = if (parcel.readInt() != 0) {
                        PlayerKnowledgeAnswerBean.CREATOR.createFromParcel(parcel)
                    } else null
                    return PlayerKnowledgeAnswerInfo(answer, options, stem)
                }

                override fun newArray(size: Int): Array<PlayerKnowledgeAnswerInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
