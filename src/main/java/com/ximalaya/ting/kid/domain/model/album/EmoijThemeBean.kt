/*
 * Holds one emoji theme's display and access data so it can pass between Android components
 * through a Parcel. writeToParcel writes the fields in constructor order, and CREATOR reads them
 * back in that same order, so the two must always change together. The boolean travels as an int.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class EmoijThemeBean(
    val emojiId: Long,

    val emojiName: String? = null,

    val emojiImageUrl: String? = null,

    val feeType: Int = 0,

    val activityStatus: Int = 0,

    val buttonText: String? = null,

    val previewJumpUrl: String? = null,

    val isCanUse: Boolean = false

) : Parcelable {

    /**
     * Any non-zero feeType counts as paid, so both FEE_TYPE_VIP (1) and FEE_TYPE_ACTIVITY (3) give
     * true. For example, feeType 3 yields isVip true and feeType 0 yields false.
     */
    val isVip: Boolean
        get() = feeType != 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(emojiId)
        out.writeString(emojiName)
        out.writeString(emojiImageUrl)
        out.writeInt(feeType)
        out.writeInt(activityStatus)
        out.writeString(buttonText)
        out.writeString(previewJumpUrl)
        // Parcel has no boolean slot here, so true is written as 1 and false as 0. The reader
        // treats any non-zero value as true.
        out.writeInt(if (isCanUse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        const val FEE_TYPE_VIP = 1
        const val FEE_TYPE_ACTIVITY = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<EmoijThemeBean> {

            override fun createFromParcel(parcel: Parcel): EmoijThemeBean {
                return EmoijThemeBean(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EmoijThemeBean?> {
                return arrayOfNulls(size)
            }
        }

    }
}
