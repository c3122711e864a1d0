/*
 * Holds the data for a VIP payment screen: benefit descriptions, payable amount options, agreement
 * texts and links, VIP status, expiry time and a list of gifts. The Parcel constructor and
 * writeToParcel are a pair that must stay in step. Fields are written and read in declaration
 * order. Nullable lists, booleans and the Int status carry a leading presence int, while strings
 * rely on the Parcel's own nullable string encoding. getFirstGiftList picks the gifts attached to
 * the first amount option.
 */
package com.ximalaya.ting.kid.domain.model.payment

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class VipPaymentInfo(
        val benifitDescResponse: List<BenefitResponseBean>? = emptyList(),
        val continuousRenewalServiceAgreementLinkIOS: String? = "",
        val continuousRenewalServiceAgreementLinkAndroid: String? = "",
        val disclaimer: String? = "", val isShowBenifitDescResponse: Boolean?,
        val isShowTofuCubeTitle: Boolean?, val memeberServiceAgreement: String? = "",//VIP会员服务大纲
        val memeberServiceAgreementLink: String? = "",
        val tofuCubeResponseList: List<PaymentAmountBean>? = emptyList(),
        val tofuCubeTitle: String? = "",
        val vipStatus: Int?,
        var title: String? = "",
        var subtitle: String? = "",
        val expiryTime: Long,//到期时间
        val floatingLayerSkinUrl: String? = "",//浮层---头部皮肤图片链接
        val fictitiousEquityModelTitle: String? = "",//虚拟权益模块标题
        val giftList: List<GiftBean>? = emptyList(),//虚拟权益列表
        val agreement: Int) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null), lists additionally by their size
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else List(source.readInt()) { BenefitResponseBean.CREATOR.createFromParcel(source) },
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt() != 0,
            if (source.readInt() == 0) null else source.readInt() != 0,
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else List(source.readInt()) { parcelableCreator<PaymentAmountBean>().createFromParcel(source) },
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else List(source.readInt()) { GiftBean.CREATOR.createFromParcel(source) },
            source.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipPaymentInfo> = object : Parcelable.Creator<VipPaymentInfo> {
            override fun createFromParcel(source: Parcel): VipPaymentInfo = VipPaymentInfo(source)
            override fun newArray(size: Int): Array<VipPaymentInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * 返回 PaymentAmountBean 默认支持 礼品列表
     */
    fun getFirstGiftList(): List<GiftBean>? {
        // Stays null unless there is at least one amount option; for example, with two options
        // only the first option's giftList is returned, and that list may itself be null.
        var giftBeens: List<GiftBean>? = null
        // The ?: false turns a null list into false, so get(0) runs only when the list has at
        // least one element.
        if (tofuCubeResponseList?.isNotEmpty() ?: false) {
            giftBeens = tofuCubeResponseList?.get(0)?.giftList
        }
        return giftBeens
    }

    override fun describeContents() = 0

    /**
     * Every write here has a matching read at the same position in the Parcel constructor; adding,
     * removing or reordering a field in one without the other shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null list is written as a single 0; otherwise it is 1, then the size, then each
        // element's own record, so two benefits produce 1, 2 and two element records.
        if (benifitDescResponse == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(benifitDescResponse.size)
            for (i in 0 until benifitDescResponse.size) {
                benifitDescResponse[i].writeToParcel(this, flags)
            }
        }
        writeString(continuousRenewalServiceAgreementLinkIOS)
        writeString(continuousRenewalServiceAgreementLinkAndroid)
        writeString(disclaimer)
        if (isShowBenifitDescResponse == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Nullable booleans take two ints when present: true gives 1,1 and false gives 1,0,
            // while null gives just 0.
            writeInt((if (isShowBenifitDescResponse) 1 else 0))
        }
        if (isShowTofuCubeTitle == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (isShowTofuCubeTitle) 1 else 0))
        }
        writeString(memeberServiceAgreement)
        writeString(memeberServiceAgreementLink)
        if (tofuCubeResponseList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tofuCubeResponseList.size)
            for (i in 0 until tofuCubeResponseList.size) {
                tofuCubeResponseList[i].writeToParcel(this, flags)
            }
        }
        writeString(tofuCubeTitle)
        if (vipStatus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A status of 3 is written as 1 then 3.
            writeInt(vipStatus)
        }
        writeString(title)
        writeString(subtitle)
        // expiryTime has no presence flag because it is non-null; the constructor reads it with
        // readLong at this exact position.
        writeLong(expiryTime)
        writeString(floatingLayerSkinUrl)
        writeString(fictitiousEquityModelTitle)
        if (giftList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(giftList.size)
            for (i in 0 until giftList.size) {
                giftList[i].writeToParcel(this, flags)
            }
        }
        // agreement is non-null and written last, matching the final readInt in the constructor.
        writeInt(agreement)
    }
}
