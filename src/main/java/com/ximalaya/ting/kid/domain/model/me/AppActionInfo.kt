/*
 * Describes an entry with an image resource id, name, description and a callback, and makes it
 * Parcelable by writing the callback as a Serializable.
 */
package com.ximalaya.ting.kid.domain.model.me

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class AppActionInfo(var imageResId: Int = -1, var name: String = "",
                         var describe: String = "", var action: () -> Unit) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageResId)
        dest.writeString(name)
        dest.writeString(describe)
        // Requires action to implement Serializable; otherwise this cast throws
        // ClassCastException.
        dest.writeSerializable(action as Serializable)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppActionInfo> = Creator()
    }

    class Creator : Parcelable.Creator<AppActionInfo> {

        /**
         * The cast back to a function type is not checked at runtime, hence the suppressed
         * warning.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) =
                AppActionInfo(parcel.readInt(), parcel.readString()!!,
                        parcel.readString()!!, parcel.readSerializable() as () -> Unit)

        override fun newArray(size: Int) = Array<AppActionInfo?>(size) { null }
    }
}
