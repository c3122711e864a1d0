/*
 * Describes a course unit and parcels it by hand: the counts and names as nullable strings, an
 * optional GameReadPrepare, and a first-unit flag. writeToParcel and createFromParcel walk the
 * fields in the same order, so a field added or moved in one must be matched in the other.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UnitBean(
    val groupId: String? = "", // 班级id
    val sentenceNum: String? = "", // 句读数
    val vocabularyNum: String? = "", // 词汇数
    val bookNum: String? = "",  // 分级绘本阅读
    val unitName: String? = "", // 单元名
    val readPrepare: GameReadPrepare? = null,
    val isFirstUnit: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(sentenceNum)
        out.writeString(vocabularyNum)
        out.writeString(bookNum)
        out.writeString(unitName)
        // A 0/1 marker comes before readPrepare so the reader knows whether GameReadPrepare's own
        // fields follow; for null, only the 0 is written.
        if (readPrepare == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            readPrepare.writeToParcel(out, flags)
        }
        out.writeInt(if (isFirstUnit) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitBean> = object : Parcelable.Creator<UnitBean> {
            override fun createFromParcel(parcel: Parcel): UnitBean {
                // readPrepare is rebuilt through GameReadPrepare.CREATOR only when the marker is
                // nonzero. isFirstUnit is read after it, so it depends on GameReadPrepare
                // consuming exactly what it wrote.
                return UnitBean(
                    groupId = parcel.readString(),
                    sentenceNum = parcel.readString(),
                    vocabularyNum = parcel.readString(),
                    bookNum = parcel.readString(),
                    unitName = parcel.readString(),
                    readPrepare = if (parcel.readInt() == 0) null else GameReadPrepare.CREATOR.createFromParcel(parcel),
                    isFirstUnit = parcel.readInt() != 0
                )
            }

            override fun newArray(n: Int): Array<UnitBean?> {
                return arrayOfNulls(n)
            }
        }
    }

}
