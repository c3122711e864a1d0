/*
 * Identifies a resource by a numeric type code and an id, plus group, subgroup and bind ids that
 * default to 0, and lets it travel through a Parcel or through Java serialization.
 */
package com.ximalaya.ting.kid.domain.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@SuppressLint("ParcelCreator")
data class ResId @JvmOverloads constructor(
    val resType: Int,
    val id: Long,
    val groupId: Long = 0,
    val subGroupId: Long = 0,
    val bindId: Long = 0
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    /**
     * Writes one Int and then four Longs; CREATOR reads them in this same sequence, so any new
     * field must be read at the matching position there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(resType)
        out.writeLong(id)
        out.writeLong(groupId)
        out.writeLong(subGroupId)
        out.writeLong(bindId)
    }

    companion object {

        /**
         * Type codes for resType, spread over 1 to 10 and 100000 to 100004, with every value
         * distinct.
         */
        const val RES_TYPE_PICTURE_BOOK = 1
        const val RES_TYPE_COURSE = 2
        const val RES_TYPE_QUIZ = 3
        const val RES_TYPE_ALBUM = 4
        const val RES_TYPE_MEDIA = 100000
        const val RES_TYPE_COMMON_RES = 100001
        const val RES_ORT = 100002
        const val RES_PEP = 100003
        const val RES_VIP = 100004
        const val RES_TYPE_EXEMPLARY_COURSE = 5
        const val RES_TYPE_MEDIA_OF_ALBUM = 6
        const val RES_TYPE_READ = 7
        const val RES_TYPE_RADIO = 8
        const val RES_TYPE_IP_RADIO = 9
        const val RES_TYPE_BASE_MODE = 10

        /**
         * Set explicitly so deserialization does not rely on a computed class fingerprint.
         */
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<ResId> = object : Parcelable.Creator<ResId> {
            override fun createFromParcel(source: Parcel) = ResId(
                source.readInt(), source.readLong(),
                source.readLong(), source.readLong(), source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<ResId>(size)
        }
    }
}
