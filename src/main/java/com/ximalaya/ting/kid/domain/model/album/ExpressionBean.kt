/*
 * Describes one expression with an id, a name, a drawable resource id, a vip flag, an optional URL
 * and a business code. It parcels these six fields in constructor order, and CREATOR must read
 * them in the same order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class ExpressionBean(
    val expressionId: String,
    val expressionName: String,
    @DrawableRes val expressionResId: Int = 0,
    val vip: Boolean = false,
    val expressUrl: String? = "",
    val bizCode: String? = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(expressionId)
        writeString(expressionName)
        writeInt(expressionResId)
        writeInt(if (vip) 1 else 0)
        // expressUrl and bizCode default to "" but may be null. A null is written as null and read
        // back as null, not as "".
        writeString(expressUrl)
        writeString(bizCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpressionBean> {
        override fun createFromParcel(parcel: Parcel): ExpressionBean {
            return ExpressionBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExpressionBean?> {
            return arrayOfNulls(size)
        }
    }
}
