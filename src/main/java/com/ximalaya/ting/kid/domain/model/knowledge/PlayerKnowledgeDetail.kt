/*
 * Wraps knowledge detail text, its parsed answer object and two ids so they can pass through a
 * Parcel. The nested PlayerKnowledgeAnswerInfo is handed to that class's own writeToParcel and
 * CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlayerKnowledgeDetail(
    val content: String? = "",
    val contentObj: PlayerKnowledgeAnswerInfo? = null,
    val lvBizId: String? = "",
    val qeBizId: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // A 0 or 1 flag marks whether contentObj follows, so a null object writes only the flag.
        if (contentObj == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentObj.writeToParcel(parcel, flags)
        }
        parcel.writeString(lvBizId)
        parcel.writeString(qeBizId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerKnowledgeDetail> = object : Parcelable.Creator<PlayerKnowledgeDetail> {
            override fun createFromParcel(parcel: Parcel): PlayerKnowledgeDetail {
                // Kotlin evaluates these arguments left to right, so the reads happen in the order
                // the fields were written. Reordering them would misread the stream.
                return PlayerKnowledgeDetail(
                    parcel.readString(),
                    if (parcel.readInt() != 0) PlayerKnowledgeAnswerInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlayerKnowledgeDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
