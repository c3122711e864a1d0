/*
 * Carries a recommendation block for Parcel transfer: a nullable list of KnowledgeRecommendItem,
 * two background pictures, two colours, a jump URL, button text and an int hasButton flag.
 * writeToParcel and CREATOR.createFromParcel must walk the fields in the same order, because the
 * parcel is read back by position. The list is framed by a presence int and then a size int, and
 * each item writes and reads itself through KnowledgeRecommendItem's own writer and creator.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeRecommendBookInfo(
    val treasureVOList: List<KnowledgeRecommendItem>? = null,
    val leftBgPic: String? = "",
    val rightBgPic: String? = "",
    val bgColor1: String? = "",
    val bgColor2: String? = "",
    val jumpUrl: String? = "",
    val buttonTxt: String? = "",
    val hasButton: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 marks a null list and a 1 marks a present list, so an empty list (1, then size 0)
        // comes back empty rather than null.
        if (treasureVOList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(treasureVOList.size)
            treasureVOList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(leftBgPic)
        parcel.writeString(rightBgPic)
        parcel.writeString(bgColor1)
        parcel.writeString(bgColor2)
        parcel.writeString(jumpUrl)
        parcel.writeString(buttonTxt)
        parcel.writeInt(hasButton)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KnowledgeRecommendBookInfo> {
        override fun createFromParcel(parcel: Parcel): KnowledgeRecommendBookInfo {
            return KnowledgeRecommendBookInfo(
                if (parcel.readInt() == 0) null
                else {
                    // Builds exactly the read count of items, each taking its bytes from the
                    // shared parcel position; for example, flag 1 with size 2 reads two items in
                    // the order they were written.
                    MutableList(parcel.readInt()) {
                        KnowledgeRecommendItem.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KnowledgeRecommendBookInfo?> {
            return arrayOfNulls(size)
        }
    }


}
