/*
 * Holds a named piece of knowledge content and parcels both strings, content first and then name.
 * KnowledgeInfo reads entries back through CREATOR in that same order.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeItemInfo(

    val content: String? = "",

    val name: String? = ""

) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(content)
            writeString(name)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeItemInfo> {

            override fun createFromParcel(parcel: Parcel): KnowledgeItemInfo {

                return parcel.run {

                    // Either field may come back null, since writeString records null strings and
                    // the constructor accepts them.
                    val content = readString()
                    val name = readString()

                    KnowledgeItemInfo(content,name)
                }
            }

            override fun newArray(size: Int): Array<KnowledgeItemInfo?> = arrayOfNulls(size)
        }
    }
}
