/*
 * Carries a reading-aloud article listing's two display flags, an optional resource domain id and
 * an optional article list across an Android Parcel. writeToParcel and Creator.createFromParcel
 * must walk the same field order: two flag ints, a presence int before the nullable id, then a
 * presence int and a count before the list elements.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

data class ReadingAloudArticleInfo(
    val showReadPeopleCount: Boolean,
    val showChangeBatch: Boolean,
    val resourceDomainId: Long? = null,
    var readingAloudArticleList: List<ReadingAloudArticleBean>? = emptyList()
):Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if(showReadPeopleCount) 1 else 0)
        out.writeInt(if(showChangeBatch) 1 else 0)

        // A 0/1 presence marker comes before the Long so the reader can tell null from a stored
        // value: id 42 writes 1 then 42, and null writes only 0.
        if(resourceDomainId == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(resourceDomainId)
        }

        if(readingAloudArticleList == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            // The count tells the reader how many elements to read back. An empty list writes 1
            // then 0 and comes back as an empty list, not null.
            out.writeInt(readingAloudArticleList!!.size)
            readingAloudArticleList!!.forEach {
                it.writeToParcel(out,flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ReadingAloudArticleInfo> {
        override fun createFromParcel(parcel: Parcel): ReadingAloudArticleInfo {
            return ReadingAloudArticleInfo(
                parcel.readInt()!=0,
                parcel.readInt()!=0,
                if(parcel.readInt()!=0) parcel.readLong() else null,
                if(parcel.readInt()!=0){
                    val readingAloudArticleListSize = parcel.readInt()
                    val readingAloudArticleList = ArrayList<ReadingAloudArticleBean>(readingAloudArticleListSize)
                    repeat(readingAloudArticleListSize){
                        // Each element is rebuilt by its own CREATOR, so it must consume exactly
                        // what its writeToParcel call above produced.
                        readingAloudArticleList.add(ReadingAloudArticleBean.CREATOR.createFromParcel(parcel))
                    }
                    readingAloudArticleList
                }else null
            )
        }

        override fun newArray(size: Int): Array<ReadingAloudArticleInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingAloudArticleInfo> = Creator()
    }
}
