/*
 * A Parcelable bean for one operation action entry, with a hand-written writeToParcel and a
 * creator that reads the fields back in the same order. The nullable id is written as a flag
 * followed by its value, so null survives the round trip.
 */
package com.ximalaya.ting.kid.data.web.internal.info

import android.os.Parcel
import android.os.Parcelable

data class OperationActionsBean(
    val id: Long?,
    val functionName: String?,
    val picIcon: String?,
    val link: String?,
) : Parcelable {
    constructor(): this(0L, "", "", "")
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 1 then the long when id is set, or only 0 when it is null; createFromParcel
        // checks this flag before reading a long.
        id?.also {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        // The three strings must keep this order, because the creator reads them positionally.
        dest.writeString(functionName)
        dest.writeString(picIcon)
        dest.writeString(link)
    }

    @Suppress("UNCHECKED_CAST")
    private class BeanCreator : Parcelable.Creator<OperationActionsBean> {
        override fun createFromParcel(source: Parcel) = OperationActionsBean(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<OperationActionsBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR = BeanCreator() as Parcelable.Creator<OperationActionsBean>
    }
}
