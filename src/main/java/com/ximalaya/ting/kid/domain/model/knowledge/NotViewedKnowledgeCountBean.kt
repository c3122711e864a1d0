/*
 * Wraps a single count of knowledge items not yet viewed, written to and read from a Parcel as one
 * int.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NotViewedKnowledgeCountBean(
    val notViewedKnowledgeCount: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NotViewedKnowledgeCountBean> {
        override fun createFromParcel(parcel: Parcel): NotViewedKnowledgeCountBean {
            return NotViewedKnowledgeCountBean(parcel.readInt())
        }

        override fun newArray(size: Int): Array<NotViewedKnowledgeCountBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notViewedKnowledgeCount)
    }
}
