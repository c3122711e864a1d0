/*
 * Holds the display data for a course voucher component and makes it Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and the CREATOR reads them back in that same
 * order. The video list goes first, as a presence flag, then a count, then each item. getVideoID
 * reads the first video's sorted value.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class CourseVoucherComponentBean(
    val videoList: List<VideoListBean>? = null,
    val jumpUrl: String? = "",//跳转地址
    val jumpType: Int = 0,//跳转类型
    val viewNumber: Int = 0,//浏览量
    val topColorValue: String? = "",//背景颜色
    val buttonTxt: String? = "",// 底部按钮文本
    val title: String? = "",// 标题
    val subtitleUrl: String? = "",//副标题
    val noEquityType: Int = 0,//无权益类型
) : Parcelable {
    /**
     * Returns the sorted value of the first video, or 0 when the list is null or empty.
     */
    fun getVideoID(): Int {
        return videoList?.firstOrNull()?.sorted ?: 0
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 or 1 flag lets the reader tell a null list apart from an empty one.
        if (videoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the reader knows how many VideoListBean records to
            // consume. Each item writes itself inline.
            parcel.writeInt(videoList.size)
            for (item in videoList) {
                item.writeToParcel(parcel, flags)
            }
        }
        // A Parcel has no keys, so these writes must stay in exactly the order that
        // createFromParcel reads them.
        parcel.writeString(jumpUrl)
        parcel.writeInt(jumpType)
        parcel.writeInt(viewNumber)
        parcel.writeString(topColorValue)
        parcel.writeString(buttonTxt)
        parcel.writeString(title)
        parcel.writeString(subtitleUrl)
        parcel.writeInt(noEquityType)
    }

    companion object CREATOR : Parcelable.Creator<CourseVoucherComponentBean> {
        override fun createFromParcel(parcel: Parcel): CourseVoucherComponentBean {
            // Mirrors writeToParcel: a flag of 0 gives a null list, and any other value is
            // followed by a count and that many items.
            val videoList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<VideoListBean>(size).apply {
                    for (i in 0 until size) {
                        add(
                            VideoListBean.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            }
            // Strings may come back null. A constructor default of "" is not reapplied here.
            val jumpUrl = parcel.readString()
            val jumpType = parcel.readInt()
            val viewNumber = parcel.readInt()
            val topColorValue = parcel.readString()
            val buttonTxt = parcel.readString()
            val title = parcel.readString()
            val subtitleUrl = parcel.readString()
            val noEquityType = parcel.readInt()
            return CourseVoucherComponentBean(
                videoList, jumpUrl, jumpType, viewNumber, topColorValue, buttonTxt, title,
                subtitleUrl, noEquityType
            )

        }

        override fun newArray(size: Int) = arrayOfNulls<CourseVoucherComponentBean>(size)
    }
}
