/*
 * Moves a reading-aloud topic's optional fields through an Android Parcel and back. Each nullable
 * number is written as a 0/1 presence int, followed by its value only when present. Strings go
 * straight through writeString and readString, and bookCodes is a presence int, a count and that
 * many longs. createFromParcel reads in exactly the writing order and passes the values by
 * position to the constructor, so adding, removing or reordering a field means changing both
 * methods together.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

data class ReadingAloudTopicBean(
    val topicId: Long? = null,
    val topicName: String? = null,
    val coverUrl: String? = null,
    val intro: String? = null,
    val updateTime: Long? = null,
    val status: Int? = null,
    val bookCodes: List<Long>? = emptyList(),
    val bookNum: Int? = null,
    val userReadNum: Int? = null,
    val sort: Int? = null,
    val totalReadNum:Int?=null
):Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if(topicId == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(topicId)
        }
        // Strings carry no separate marker here, because writeString and readString already
        // round-trip null.
        out.writeString(topicName)
        out.writeString(coverUrl)
        out.writeString(intro)
        if(updateTime == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(updateTime)
        }

        if(status == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(status)
        }

        // bookCodes = [7, 9] writes 1, 2, 7, 9 and null writes just 0. An empty list writes 1, 0
        // and reads back as an empty list.
        if(bookCodes == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(bookCodes.size)
            bookCodes.forEach {
                out.writeLong(it)
            }
        }

        if(bookNum == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(bookNum)
        }

        if(userReadNum == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(userReadNum)
        }

        if(sort == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(sort)
        }

        if(totalReadNum == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(totalReadNum)
        }
    }

    class Creator : Parcelable.Creator<ReadingAloudTopicBean> {
        override fun createFromParcel(parcel: Parcel): ReadingAloudTopicBean {
            // Kotlin evaluates arguments left to right, and that is what keeps each read aligned
            // with its matching write. The reads run from topicId through to totalReadNum, in
            // constructor parameter order.
            return ReadingAloudTopicBean(
                if(parcel.readInt()!=0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt()!=0) parcel.readLong() else null ,
                if(parcel.readInt()!=0) parcel.readInt() else null,
                if(parcel.readInt() == 0){
                    null
                }else{
                    val bookCodeSize = parcel.readInt()
                    val bookCodeList = ArrayList<Long>(bookCodeSize)
                    repeat(bookCodeSize){
                        bookCodeList.add(parcel.readLong())
                    }
                    bookCodeList
                },
                if(parcel.readInt()!=0) parcel.readInt() else null,
                if(parcel.readInt()!=0) parcel.readInt() else null,
                if(parcel.readInt()!=0) parcel.readInt()else null,
                if(parcel.readInt()!=0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ReadingAloudTopicBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingAloudTopicBean> = Creator()
    }
}
