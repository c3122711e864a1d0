/*
 * Holds the text, links, price strings, expiry time and gift list of a discount popup, and
 * supports both Android Parcel and Java serialization. writeToParcel and Creator.createFromParcel
 * share one hand-written layout: fields go out and come back in the same order, so adding,
 * removing or reordering a field means changing both sides together. The gift list and the showPop
 * flag are written as ints.
 */
package com.ximalaya.ting.kid.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PlayerDiscountPopup(
    val buttonText: String? = null,
    val buttonSkipUrl: String? = null,
    val moreButtonSkipUrl: String? = null,
    val buyInstruction: String? = null,
    val expiredTime: Long = 0,
    val itemId: String? = null,
    val itemName: String? = null,
    val popSubTitle: String? = null,
    val popTitle: String? = null,
    val price: String? = null,
    val purchasePresentList: List<DiscountGiftBean>? = null,
    val underlinedPrice: String? = null,
    val lessCostPrice: String? = null,
    val showPop: Boolean = true
): Parcelable,Serializable{
    /**
     * No file descriptors or other special objects are written, so the mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes below is the layout that createFromParcel reads back positionally.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(buttonText)
            writeString(buttonSkipUrl)
            writeString(moreButtonSkipUrl)
            writeString(buyInstruction)
            writeLong(expiredTime)
            writeString(itemId)
            writeString(itemName)
            writeString(popSubTitle)
            writeString(popTitle)
            writeString(price)
            // A leading 0 or 1 marks null versus present. An empty list writes 1 then 0 and reads
            // back as an empty list, not null. Two gifts write 1, then 2, then each gift's own
            // fields.
            if(purchasePresentList==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(purchasePresentList.size)
                purchasePresentList.forEach {
                    // Each gift writes its own fields with the same flags. The reader rebuilds
                    // them through DiscountGiftBean.CREATOR, so both sides must agree on the gift
                    // layout.
                    it.writeToParcel(out,flags)
                }
            }
            writeString(underlinedPrice)
            writeString(lessCostPrice)
            // Written as 1 or 0; the reader treats any nonzero value as true.
            writeInt(if (showPop) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<PlayerDiscountPopup> {
        override fun createFromParcel(parcel: Parcel): PlayerDiscountPopup {
            // Arguments are positional and read in exactly the writeToParcel order; one mismatch
            // shifts every later field.
            return PlayerDiscountPopup(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt()==0) {null} else {
                    ArrayList<DiscountGiftBean>().apply {
                            // This count is the size written right after the presence flag.
                            repeat(parcel.readInt()){
                                add(DiscountGiftBean.CREATOR.createFromParcel(parcel))
                            }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()!=0,
            )
        }

        override fun newArray(size: Int): Array<PlayerDiscountPopup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerDiscountPopup> = Creator()
    }
}
