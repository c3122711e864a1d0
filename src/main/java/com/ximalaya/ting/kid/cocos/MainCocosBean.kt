/*
 * Parcelable pair of a function name and an optional parameter string, sent in a broadcast extra
 * to pick and feed event listeners.
 */
package com.ximalaya.ting.kid.cocos

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MainCocosBean(val functionName: String, val params: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(functionName)
        parcel.writeString(params)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainCocosBean> {
        override fun createFromParcel(parcel: Parcel): MainCocosBean {
            // Fields are read in the order writeToParcel wrote them; a null function name fails on
            // the non-null assertion.
            return MainCocosBean(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<MainCocosBean?> {
            return arrayOfNulls(size)
        }
    }
}
