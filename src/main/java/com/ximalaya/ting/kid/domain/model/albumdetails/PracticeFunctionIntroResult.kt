/*
 * Wraps a list of function cards and makes it Parcelable. Each card is written by
 * PracticeFunctionCard.writeToParcel and read back with PracticeFunctionCard.CREATOR. This way the
 * whole tree of cards and their selling points flattens into one Parcel in a fixed order.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

/**
 * 功能列表
 */
@Keep
data class PracticeFunctionIntroResult(
        val functionCards: List<PracticeFunctionCard>? = null//功能列表
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Uses the same marker scheme as the cards: 0 for a null list, otherwise 1 followed by the
        // size and each card. An empty list round-trips as empty, not as null.
        if (functionCards == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(functionCards.size)
            for (o in functionCards) {
                o.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<PracticeFunctionIntroResult> {
        override fun createFromParcel(parcel: Parcel): PracticeFunctionIntroResult {
            return PracticeFunctionIntroResult(
                    if ((parcel.readInt() == 0)) null else parcel.run {
                        val size = readInt()
                        val list = ArrayList<PracticeFunctionCard>(size)
                        repeat(size) {
                            list.add(PracticeFunctionCard.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
            )
        }

        override fun newArray(size: Int): Array<PracticeFunctionIntroResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeFunctionIntroResult> = Creator()
    }
}
