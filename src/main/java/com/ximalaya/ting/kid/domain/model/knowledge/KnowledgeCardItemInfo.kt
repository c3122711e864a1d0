/*
 * Holds one knowledge card's album, knowledge and record ids and whether it is acquired. It writes
 * and reads those five fields in the same fixed order through a Parcel, either on its own or
 * nested inside KnowledgeCardInfo's lists.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class KnowledgeCardItemInfo(

    val albumId: Long = 0,

    val knowledgeId: Long = 0,

    val knowledgeName: String = "",

    val recordId: Long = 0,

    val isAcquired: Boolean = false

) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(albumId)
            writeLong(knowledgeId)
            writeString(knowledgeName)
            writeLong(recordId)
            writeInt(if (isAcquired) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeCardItemInfo> {

            override fun createFromParcel(parcel: Parcel): KnowledgeCardItemInfo {

                return parcel.run {

                    val albumId = readLong()
                    val knowledgeId = readLong()
                    // knowledgeName is non-nullable and is always written as a String, so the !!
                    // throws only if the parcel holds null at this position.
                    val knowledgeName = readString()!!
                    val recordId = readLong()
                    val isAcquired = readInt() != 0

                    KnowledgeCardItemInfo(albumId,knowledgeId,knowledgeName,recordId,isAcquired)
                }
            }

            override fun newArray(size: Int): Array<KnowledgeCardItemInfo?> = arrayOfNulls(size)
        }

    }
}
