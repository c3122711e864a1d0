/*
 * Carries one token string through a Parcel; writeToParcel and createFromParcel must stay in step,
 * each handling exactly one string.
 */
package com.ximalaya.ting.kid.domain.model.zenriVex

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AiTokenBean(val aiToken: String):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(aiToken)
    }

    companion object CREATOR : Parcelable.Creator<AiTokenBean> {
        override fun createFromParcel(parcel: Parcel): AiTokenBean {
            // The !! throws if this position holds null rather than a written string.
            return AiTokenBean(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AiTokenBean?> {
            return arrayOfNulls(size)
        }
    }

}
