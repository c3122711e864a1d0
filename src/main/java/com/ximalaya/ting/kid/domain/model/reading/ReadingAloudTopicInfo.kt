/*
 * Wraps a list of topic beans with a column count and a read-count visibility flag so they can
 * pass through an Android Parcel. writeToParcel writes column, then the flag as 0/1, then a
 * presence marker, a size and each bean in its own format. createFromParcel reads these back in
 * the same order and hands each bean to ReadingAloudTopicBean.CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

data class ReadingAloudTopicInfo (
    val column: Int,
    val showReadPeopleCount: Boolean,
    val readingAloudTopicList: List<ReadingAloudTopicBean>? = emptyList()
): Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(column)
        out.writeInt(if(showReadPeopleCount) 1 else 0)
        if(readingAloudTopicList==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(readingAloudTopicList.size)
            readingAloudTopicList.forEach {
                // Beans are written inline with no per-bean length, so reading relies on each
                // bean's createFromParcel consuming exactly the values its writeToParcel wrote.
                it.writeToParcel(out,flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ReadingAloudTopicInfo> {
        override fun createFromParcel(parcel: Parcel): ReadingAloudTopicInfo {
            // The reads go into locals first to keep their order explicit: column, flag, marker,
            // then the list.
            val column = parcel.readInt()
            val showReadPeopleCount = parcel.readInt() !=0
            val readingAloudTopicList = if(parcel.readInt()==0){
                null
            }else{
                val topListSize = parcel.readInt()
                val topicList = ArrayList<ReadingAloudTopicBean>(topListSize)
                repeat(topListSize){
                    topicList.add(ReadingAloudTopicBean.CREATOR.createFromParcel(parcel))
                }
                topicList
            }
            return ReadingAloudTopicInfo(column,showReadPeopleCount,readingAloudTopicList)

        }

        override fun newArray(size: Int): Array<ReadingAloudTopicInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingAloudTopicInfo> = Creator()
    }
}
