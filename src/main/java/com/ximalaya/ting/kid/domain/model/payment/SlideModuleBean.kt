/*
 * Carries an image's width, height and a slide flag, and copies them through an Android Parcel as
 * three ints: width, height, then the flag.
 */
package com.ximalaya.ting.kid.domain.model.payment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SlideModuleBean(
        val imageWidth:Int=0,
        val imageHeight:Int=0,
        val slideable:Boolean=false
):Parcelable{
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            0 != source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(imageWidth)
        writeInt(imageHeight)
        // True is stored as 1 and false as 0; the Parcel constructor reads any nonzero int as
        // true.
        writeInt((if (slideable) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlideModuleBean> = object : Parcelable.Creator<SlideModuleBean> {
            override fun createFromParcel(source: Parcel): SlideModuleBean = SlideModuleBean(source)
            override fun newArray(size: Int): Array<SlideModuleBean?> = arrayOfNulls(size)
        }
    }

}
