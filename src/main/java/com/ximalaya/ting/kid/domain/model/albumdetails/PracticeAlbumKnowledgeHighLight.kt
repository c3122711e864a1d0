/*
 * Carries one knowledge item's id, name and type name, and can be written to an Android Parcel and
 * rebuilt from one through the nested Creator.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeAlbumKnowledgeHighLight(
    val knowledgeId: Long = 0,
    /** 知识名称  */
    val knowledgeName: String? = null,
    /** 知识类型  */
    val knowledgeTypeName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (long id, then name, then type name) must match the read order in
     * createFromParcel, or fields come back shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(knowledgeId)
        out.writeString(knowledgeName)
        out.writeString(knowledgeTypeName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeAlbumKnowledgeHighLight> = Creator()
    }

    class Creator : Parcelable.Creator<PracticeAlbumKnowledgeHighLight> {
        /**
         * Reads the fields in the same order writeToParcel wrote them, so a null name is read back
         * as null.
         */
        override fun createFromParcel(parcel: Parcel): PracticeAlbumKnowledgeHighLight {
            return PracticeAlbumKnowledgeHighLight(parcel.readLong(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PracticeAlbumKnowledgeHighLight?> {
            return arrayOfNulls(size)
        }
    }
}
