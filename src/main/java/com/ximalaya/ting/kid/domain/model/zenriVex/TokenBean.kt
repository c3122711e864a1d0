/*
 * Parcelable holder for one token string, nested inside ZenriVexToken's parcel as its optional
 * data payload.
 */
package com.ximalaya.ting.kid.domain.model.zenriVex

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TokenBean(val token: String):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<TokenBean> {
        override fun createFromParcel(parcel: Parcel): TokenBean {
            // Reads the single string writeToParcel wrote; the !! throws if the parcel holds null
            // here.
            return TokenBean(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TokenBean?> {
            return arrayOfNulls(size)
        }
    }

}
