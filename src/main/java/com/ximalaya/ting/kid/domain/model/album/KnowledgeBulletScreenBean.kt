/*
 * Carries a bullet-screen entry's nickname and content and makes it Parcelable by hand.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeBulletScreenBean(
    val name: String?,//口播昵称
    val content: String?//口播内容
): Parcelable {
    /**
     * Reads name and then content, the order writeToParcel writes them; swapping either side would
     * swap the two strings on restore.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeBulletScreenBean> {
            override fun createFromParcel(parcel: Parcel): KnowledgeBulletScreenBean {
                return KnowledgeBulletScreenBean(parcel)
            }

            // Only allocates a null-filled array, which the framework then fills with
            // createFromParcel results.
            override fun newArray(size: Int): Array<KnowledgeBulletScreenBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
