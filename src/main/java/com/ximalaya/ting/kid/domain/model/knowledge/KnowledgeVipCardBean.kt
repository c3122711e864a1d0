/*
 * Describes a VIP card with a book count held as a string, button text and a jump link, parcelled
 * as three strings in declaration order.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeVipCardBean(
    val bookNum: String,
    val buttonText: String? = "",
    val jumpLink: String? = "",
) :Parcelable{
    companion object CREATOR : Parcelable.Creator<KnowledgeVipCardBean> {
        override fun createFromParcel(parcel: Parcel): KnowledgeVipCardBean {
            // bookNum is non-null, so its slot is asserted with !!. If the parcel holds null
            // there, the read throws NullPointerException, while the other two strings simply come
            // back as null.
            return KnowledgeVipCardBean(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KnowledgeVipCardBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookNum)
        parcel.writeString(buttonText)
        parcel.writeString(jumpLink)
    }
}
