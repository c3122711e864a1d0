/*
 * Holds one function card (name, icon, background color, selling-point list and iting) and
 * flattens it into a Parcel. Each nested PracticeSellPoint is written by its own writeToParcel and
 * read back through PracticeSellPoint.CREATOR, so this class and PracticeSellPoint must agree on
 * their layout. The field order in writeToParcel and createFromParcel is the same and must stay
 * so.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

/**
 * 功能
 */
@Keep
data class PracticeFunctionCard(
        val functionName: String? = "",//功能名称
        val iconUrl: String? = "",//功能icon地址
        val backgroundColor: String? = "",//功能图标背景色
        val sellingPoints: List<PracticeSellPoint>? = null,//功能卖点列表
        val iting: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(functionName)
        out.writeString(iconUrl)
        out.writeString(backgroundColor)
        // A marker int tells a null list apart from an empty one: 0 means null, and 1 means a
        // count follows and then that many items. For example, two points write 1, 2, then both
        // items, while an empty list writes 1, 0.
        if (sellingPoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sellingPoints.size)
            for (o in sellingPoints) {
                o.writeToParcel(out, flags)
            }
        }
        out.writeString(iting)
    }

    class Creator : Parcelable.Creator<PracticeFunctionCard> {
        override fun createFromParcel(parcel: Parcel): PracticeFunctionCard {
            return PracticeFunctionCard(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if ((parcel.readInt() == 0)) null else parcel.run {
                        val size = readInt()
                        val list = ArrayList<PracticeSellPoint>(size)
                        repeat(size) {
                            list.add(PracticeSellPoint.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PracticeFunctionCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeFunctionCard> = Creator()
    }
}
