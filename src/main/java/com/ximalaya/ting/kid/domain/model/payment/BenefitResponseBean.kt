/*
 * Carries a benefit description type, an optional list of PaymentBenefitBean entries and a title,
 * and copies them to and from a Parcel by hand. writeToParcel and Creator.createFromParcel must
 * use the same order: the int type, a list-present flag, then the size and each entry, then the
 * title.
 */
package com.ximalaya.ting.kid.domain.model.payment

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class BenefitResponseBean(
    val benifitDescType: Int,
    val benifitResponseList: MutableList<PaymentBenefitBean>? = mutableListOf(),
    val title: String? = ""
) : Parcelable {
    class Creator : Parcelable.Creator<BenefitResponseBean> {
        override fun createFromParcel(parcel: Parcel): BenefitResponseBean {
            val benifitDescType = parcel.readInt()
            // A flag of 0 means the list was null when written. Any other value is followed by the
            // entry count, so a null list and an empty list come back distinct.
            val benifitResponseList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<PaymentBenefitBean>(size).apply {
                    for (i in 0 until size) {
                        // Each entry is read by its own parcelize creator, which matches the
                        // bean.writeToParcel calls on the write side.
                        this.add(parcelableCreator<PaymentBenefitBean>().createFromParcel(parcel))
                    }
                }
            }
            return BenefitResponseBean(benifitDescType, benifitResponseList, parcel.readString())
        }

        override fun newArray(size: Int): Array<BenefitResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BenefitResponseBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(benifitDescType)
        benifitResponseList?.also {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { bean ->
                bean.writeToParcel(out, flags)
            }
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(title)
    }
}
