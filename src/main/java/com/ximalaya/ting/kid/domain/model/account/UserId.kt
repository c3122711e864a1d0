/*
 * Identifies a user by a parent id and a baby id, and is Parcelable: writeToParcel stores both
 * longs and the CREATOR field rebuilds the object from a Parcel.
 */
package com.ximalaya.ting.kid.domain.model.account

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class UserId(val parentId: Long, val babyId: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes parentId then babyId, and createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(parentId)
        out.writeLong(babyId)
    }

    class Creator : Parcelable.Creator<UserId> {
        override fun createFromParcel(parcel: Parcel): UserId {
            // Kotlin evaluates arguments left to right, so the first long read becomes parentId.
            return UserId(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<UserId?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserId> = Creator()
    }
}
