/*
 * Carries an int type code plus two flags for showing a tab bar and a bubble, as a Parcelable
 * value.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import android.os.Parcel
import android.os.Parcelable

data class BoboGiftInfo(
        val type: Int,
        val showTabBar: Boolean,
        val showBubble: Boolean
) : Parcelable {

    /**
     * The parcel order is type, showTabBar, showBubble; changing it here without changing
     * createFromParcel would silently swap values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(if (showTabBar) 1 else 0)
        parcel.writeInt(if (showBubble) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoboGiftInfo> {
            override fun createFromParcel(parcel: Parcel): BoboGiftInfo {
                // The first int is used as type unchanged, and the next two become booleans by
                // comparing with 0.
                return BoboGiftInfo(
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BoboGiftInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
