/*
 * Holds one tab of a user interest page with its optional album cards and moves it across a
 * Parcel. The stream holds the id, the name and the type, then a null flag, a count and the cards.
 * UserInterestComponent nests these tabs in its own parcel, so this layout also shapes that
 * stream.
 */
package com.ximalaya.ting.kid.domain.model.guide

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

data class UserInterestTab(
    val tabId: Int,

    val tabName : String,

    /**
     * 标签类型 1 定制ip  2 兴趣引导
     */
    val tabType: Int,
    /**
     * 标签内容列表
     */
    val albumCards: List<AlbumRecommendBean>? = null,
) : Parcelable {

    companion object{
        /**
         * These are the values for tabType. 1 and 2 are the two types named in the tabType doc.
         */
        const val TAB_TYPE_IP = 1

        const val TAB_TYPE_INTEREST = 2

        const val TAB_TYPE_MORE = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInterestTab> {
            override fun createFromParcel(parcel: Parcel): UserInterestTab {
                return parcel.run {
                    val tabId = readInt()
                    val tabName = readString()
                    val tabType = readInt()
                    // A flag of 0 means the list was null when written, so the constructor's null
                    // default is used. Otherwise a count follows and that many beans are read in
                    // order; for example, flag 1 and size 3 read three beans.
                    if (readInt() == 0) {
                        UserInterestTab(tabId,tabName!!,tabType)
                    } else {
                        val size = readInt()
                        val albumCards = MutableList(size) {
                            AlbumRecommendBean.CREATOR.createFromParcel(parcel)
                        }
                        UserInterestTab(tabId,tabName!!,tabType, albumCards)
                    }
                }
            }

            override fun newArray(size: Int): Array<UserInterestTab?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This must mirror createFromParcel field for field. Any change here has to be made there too,
     * or every later value in an enclosing component's parcel is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(tabId)
            writeString(tabName)
            writeInt(tabType)
            if (albumCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(albumCards.size)
                albumCards.forEach { it.writeToParcel(out, flags) }
            }
        }
    }
}
