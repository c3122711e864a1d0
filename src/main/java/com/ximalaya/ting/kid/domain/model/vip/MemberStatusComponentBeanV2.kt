/*
 * Holds a membership marketing card and copies it to and from a Parcel by hand. The card has
 * background images, a VIP flag, titles, button text and link, a data tag and a benefit list.
 * Strings are written directly because writeString encodes null, and the boolean travels as an
 * int. The benefit list is written as a presence flag, then its size, then each MemberValueBean.
 * createFromParcel reads everything back in the same order, so both methods must change together.
 */
package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcel
import android.os.Parcelable

data class MemberStatusComponentBeanV2(
    val picUrl: String? = "", // 卡片背景图片
    val landscapePicUrl: String?="", // 横向卡片背景图片
    val isVip: Boolean = false, // 是否是会员
    val mainTitle: String? = null, // 营销主标题
    val subTitle: String? = null, // 营销副标题
    val buttonText: String? = null, // 按钮文本
    val buttonJumpUrl: String? = null, // 按钮跳转链接
    val dataTag: String? = null,// 数据标签
    val memberBenefitList: List<MemberValueBean>? = null // 权益列表
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(picUrl)
        out.writeString(landscapePicUrl)
        // Written as 1 or 0. The reader treats any nonzero int as true.
        out.writeInt(if (isVip) 1 else 0)
        out.writeString(mainTitle)
        out.writeString(subTitle)
        out.writeString(buttonText)
        out.writeString(buttonJumpUrl)
        out.writeString(dataTag)
        // Flag 0 means null. Otherwise a count follows, so an empty list reads back as empty
        // rather than null.
        if (memberBenefitList==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(memberBenefitList.size)
            memberBenefitList.forEach { it.writeToParcel(out, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberStatusComponentBeanV2> {
            override fun createFromParcel(parcel: Parcel): MemberStatusComponentBeanV2 {
                return MemberStatusComponentBeanV2(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt()==0) null else arrayListOf<MemberValueBean>().apply {
                        // repeat evaluates its count argument once, so the size is read before the
                        // first element.
                        repeat(parcel.readInt()){ add(MemberValueBean.CREATOR.createFromParcel(parcel)) }
                    }
                )
            }

            override fun newArray(size: Int): Array<MemberStatusComponentBeanV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
