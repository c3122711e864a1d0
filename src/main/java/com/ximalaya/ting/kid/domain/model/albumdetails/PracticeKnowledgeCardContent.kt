/*
 * Carries one knowledge card's text, illustration URL, audio URL, display type and a changeable
 * title-layout flag, and copies them through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel are paired by position: every field is written and read back in
 * constructor order. Any added field must go into both at the same place.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeKnowledgeCardContent(
    val title: String? = "",
    val content: String? = "",
    val illustrationUrl: String? = "",
    val ttsAudioUrl: String? = "",
    val showType: Int = 0,
    var showTitleLayout: Boolean = true
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(content)
        out.writeString(illustrationUrl)
        out.writeString(ttsAudioUrl)
        out.writeInt(showType)
        // The flag is written as 1 or 0, and createFromParcel treats any non-zero int as true.
        out.writeInt(if (showTitleLayout) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PracticeKnowledgeCardContent> {
        override fun createFromParcel(parcel: Parcel): PracticeKnowledgeCardContent =
            PracticeKnowledgeCardContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<PracticeKnowledgeCardContent?> = arrayOfNulls(size)
    }

}
