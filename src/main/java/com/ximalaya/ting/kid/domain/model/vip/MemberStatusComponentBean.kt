/*
 * Carries one membership component and copies it to and from an Android Parcel by hand. The
 * component holds custom areas, card HTML, a buy button, a benefit list, a type and coupon UI.
 * writeToParcel and CREATOR.createFromParcel together define one layout: each nullable nested
 * object is preceded by an int flag, 0 for null and 1 for present. The reader must consume the
 * fields in exactly the order they were written, so any field that is added, removed or reordered
 * must be changed in both methods together.
 */
package com.ximalaya.ting.kid.domain.model.vip

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class MemberStatusComponentBean(
        val customArea1: CustomArea? = null,//位置在退货规则上方，卡片上方
        val customArea2: CustomArea? = null,//位置在退货规则下方，more按钮上方
        /**
         * 是一段html文本
         *
         * 卡片元素，在卡片套餐中所展示的主元素
         * eg：<s>￥299</s>￥279
         */
        val cardElement: String? = "",
        /**
         * 购买按钮内容
         */
        val buyButtonInfo: BuyButtonInfo? = null,
        /**
         * 会员权益组合
         */
        val memberValues: List<MemberValueBean>? = null,
        /**
         * 该模块类型，决定了套餐和会员权益的组合中显示元素
         */
        val componentType: Int,
        val couponInfoView: CouponInfoView? = null //优惠券相关UI信息
) : Parcelable {

    /**
     * Fields are written in constructor order. Each nested object writes its own fields into the
     * same parcel right after its flag, so its layout sits inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            if (customArea1==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                customArea1.writeToParcel(it, flags)
            }
            if (customArea2==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                customArea2.writeToParcel(it, flags)
            }
            // cardElement needs no flag because writeString already encodes null. It can therefore
            // come back null even though its default is "".
            it.writeString(cardElement)
            if (buyButtonInfo==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                buyButtonInfo.writeToParcel(it, flags)
            }
            // A list is written as a flag, then its size, then each element. Two benefits give 1,
            // 2, title1, subtitle1, title2, subtitle2. An empty list gives 1, 0 and reads back as
            // an empty list, not null.
            if (memberValues==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(memberValues.size)
                // Inside this lambda, it names the list element rather than the parcel, so the
                // parcel is passed as out.
                memberValues.forEach {
                    it.writeToParcel(out, flags)
                }
            }

            // componentType is non-null, so it is written as a bare int with no presence flag.
            it.writeInt(componentType)
            if (couponInfoView==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                couponInfoView.writeToParcel(it, flags)
            }
        }
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberStatusComponentBean> {
            // Constructor arguments are evaluated left to right, so each readInt flag check reads
            // the value the writer placed at that same position.
            override fun createFromParcel(parcel: Parcel): MemberStatusComponentBean {
                return MemberStatusComponentBean(
                        if (parcel.readInt()==0) null else parcelableCreator<CustomArea>().createFromParcel(parcel),
                        if (parcel.readInt()==0) null else parcelableCreator<CustomArea>().createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt()==0) null else parcelableCreator<BuyButtonInfo>().createFromParcel(parcel),
                        if (parcel.readInt()==0) null else arrayListOf<MemberValueBean>().apply {
                            // The size must be read before any element, matching the writer, which
                            // puts the size ahead of the elements.
                            val count = parcel.readInt()
                            repeat(count){ add(MemberValueBean.CREATOR.createFromParcel(parcel))}
                        },
                        parcel.readInt(),
                        if (parcel.readInt()==0) null else parcelableCreator<CouponInfoView>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MemberStatusComponentBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
