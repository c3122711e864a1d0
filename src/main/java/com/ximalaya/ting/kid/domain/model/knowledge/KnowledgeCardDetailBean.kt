/*
 * Passes one knowledge card (word, pinyin, meaning, example sentence, course and acquired flag)
 * through an Android Parcel using hand-written code. writeToParcel writes the fields in
 * constructor order, and createFromParcel reads them back by position, so adding or reordering a
 * property means changing both methods.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class KnowledgeCardDetailBean(
    /**
     * 知识ID
     */
    val knowledgeId: Long = 0,
    /**
     * 知识名称
     */
    val knowledgeName: String = "",
    /**
     * 知识名称对应的拼音
     */
    val pinyin: String = "",
    /**
     * 字词释义
     */
    val meaning: String?,
    /**
     *    造句
     */
    val sentenceMaking: String?,
    /**
     * 课程ID
     */
    val recordId: Long = 0,
    /**
     * 课程标题
     */
    val recordTitle: String = "",
    /**
     * 知识名称对应的拼音数组
     */
    val pinyinArr: List<String> = emptyList(),
    val knowledgeNameArr: List<String> = emptyList(),
    var isAcquired: Boolean// 标志是否已获得
) : Parcelable {
    override fun describeContents() = 0

    /**
     * writeLong returns Unit, so run only runs the remaining writes in sequence, and the method
     * still returns Unit.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeLong(knowledgeId).run {
        out.writeString(knowledgeName)
        out.writeString(pinyin)
        out.writeString(meaning)
        out.writeString(sentenceMaking)
        out.writeLong(recordId)
        out.writeString(recordTitle)
        out.writeStringList(pinyinArr)
        out.writeStringList(knowledgeNameArr)
        // The Boolean is stored as an int: true writes 1 and false writes 0, and the reader treats
        // any nonzero value as true.
        out.writeInt(if (isAcquired) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KnowledgeCardDetailBean> = object : Parcelable.Creator<KnowledgeCardDetailBean> {
            // The non-null asserts hold because those properties are non-null when written;
            // meaning and sentenceMaking are read as nullable and may come back null.
            override fun createFromParcel(parcel: Parcel): KnowledgeCardDetailBean =
                KnowledgeCardDetailBean(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<KnowledgeCardDetailBean>(size)
        }
    }
}
