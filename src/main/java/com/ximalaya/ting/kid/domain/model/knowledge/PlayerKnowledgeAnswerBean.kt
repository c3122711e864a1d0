/*
 * Models an answer with an audio URL, an option label and text, parcelled as three nullable
 * strings in declaration order.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PlayerKnowledgeAnswerBean(
    val audioUrl: String? = "",
    val option: String? = "",
    val text: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlayerKnowledgeAnswerBean> {
        override fun createFromParcel(parcel: Parcel): PlayerKnowledgeAnswerBean {
            // The strings are read in the order they were written. A field written as null reads
            // back as null, not as the "" default.
            return PlayerKnowledgeAnswerBean(
                parcel.readString(), parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlayerKnowledgeAnswerBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioUrl)
        parcel.writeString(option)
        parcel.writeString(text)
    }
}
