/*
 * Holds the text and image fields of one knowledge point, all optional, and makes them Parcelable
 * so they can be put in a Bundle. Nine nullable strings are written to the parcel in declaration
 * order, and CREATOR reads them back in that same order.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeKnowledgePointInfo(
    val chapterTitle: String? = null,
    val originalText: String? = null,
    val highlightText: String? = null,
    val imageUrl: String? = null,
    val userName: String? = null,
    val userAvatar: String? = null,
    val userTag: String? = null,
    val explanation: String? = null,
    val supplement: String? = null
) : Parcelable {

    /**
     * The write order must match the order of the constructor arguments in createFromParcel.
     * Swapping two lines would silently swap those fields when the object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chapterTitle)
        parcel.writeString(originalText)
        parcel.writeString(highlightText)
        parcel.writeString(imageUrl)
        parcel.writeString(userName)
        parcel.writeString(userAvatar)
        parcel.writeString(userTag)
        parcel.writeString(explanation)
        parcel.writeString(supplement)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PracticeKnowledgePointInfo> {
        /**
         * Reads the strings back by position into the constructor. A null that was written comes
         * back as null.
         */
        override fun createFromParcel(parcel: Parcel) =
            PracticeKnowledgePointInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<PracticeKnowledgePointInfo>(size)
    }
}
