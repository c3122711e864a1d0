/*
 * A Parcelable wrapper around a list of operation action beans. It writes the list size first,
 * then each bean inline through the bean's own writeToParcel. The creator reads the count back and
 * rebuilds exactly that many beans with the bean's CREATOR.
 */
package com.ximalaya.ting.kid.data.web.internal.info

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class OperationActionsInfo(
    val marketingList: List<OperationActionsBean>,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so that createFromParcel knows how many beans to read, for example
        // 3 followed by three bean records.
        dest.writeInt(marketingList.size)
        for (bean in marketingList) {
            bean.writeToParcel(dest, flags)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private class InfoCreator : Parcelable.Creator<OperationActionsInfo> {
        override fun createFromParcel(source: Parcel): OperationActionsInfo {
            val size = source.readInt()
            val markingList = ArrayList<OperationActionsBean>(size)
            // Each bean read consumes exactly what the bean's writeToParcel wrote, so the records
            // must be read in order.
            repeat(size) { markingList.add(OperationActionsBean.CREATOR.createFromParcel(source)) }
            return OperationActionsInfo(markingList)
        }

        override fun newArray(size: Int) = arrayOfNulls<OperationActionsInfo?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = InfoCreator() as Parcelable.Creator<OperationActionsInfo>
    }
}
