/*
 * Bundles an album recommendation with the tab id it belongs to so both travel in one Parcel. The
 * tab id is written first and the nested bean then appends its own fields, and CREATOR reads them
 * back in that same order.
 */
package com.ximalaya.ting.kid.domain.model.guide

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

data class AlbumRecommendWrapperBean(val tabId: Int, val target: AlbumRecommendBean) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(tabId)
            // The bean writes into the same Parcel right after the int, so createFromParcel must
            // read the int before handing the parcel to AlbumRecommendBean's creator; swapping the
            // two would misread both values.
            target.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlbumRecommendWrapperBean> {
            override fun createFromParcel(parcel: Parcel): AlbumRecommendWrapperBean {
                return parcel.run {
                    AlbumRecommendWrapperBean(
                        readInt(),
                        AlbumRecommendBean.CREATOR.createFromParcel(parcel)
                    )
                }
            }

            override fun newArray(size: Int): Array<AlbumRecommendWrapperBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
