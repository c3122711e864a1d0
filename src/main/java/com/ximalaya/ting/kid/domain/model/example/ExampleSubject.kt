/*
 * Holds one example subject as a Parcelable data class and derives yes/no flags from its integer
 * codes. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same
 * order. A nullable Int is written as a 0/1 presence marker, followed by the value only when it is
 * present. The nested SubjectOpenSignVO is written inline after its own marker. The derived
 * properties only read the stored codes and never change them.
 */
package com.ximalaya.ting.kid.domain.model.example

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.account.Price

/**
 * Parameters from speedType onward have no defaults, so every construction must supply them. text
 * is the only later parameter that defaults to null.
 */
data class ExampleSubject(var vipType: Int = 0, // 0:免费 1:vip
                          var id: Long = 0, // example subject id
                          var albumId: Long = 0,
                          var title: String? = null,
                          var shortIntro: String? = null,
                          var unitCount: Int? = null,
                          var joinUserCount: Int = 0,
                          var status: Int? = null,
                          var hasFreeUnit: Boolean = false,
                          var isAuthorized: Boolean = false,
                          var isFinished: Int = 0, // 2：完结
                          var price: Price? = null,
                          var squareCoverPath: String = "",
                          var coverPath: String = "",
                          var richInfo: String = "",
                          // 是否支持倍速播放
                          var speedType: Int?,
                          var lockType: Int?,
                          var buyNoteUrl: String?,          /**
     * 0 普通专辑<br></br>
     * 1 训练营
     */
                          var campType: Int,
                          var hasSignActivity: Boolean,
                          var inAWordIntro: String,
                          var shareUrl: String,
                          var shareMiniProgramPath: String,
                          var signType: Int,
                          var signCategory: Int,
                          val signAlbumActivityId: Long,
                          val subjectOpenSign: SubjectOpenSignVO?,

                          val isClassContent: Int,

                          val text: String? = null,

) : Parcelable {

    // isCamp is true only when campType equals CAMP_TYPE_CAMP (1). Any other value, including
    // CAMP_TYPE_NORMAL, gives false.
    @Suppress("RemoveExplicitTypeArguments")

    val isCamp: Boolean
        get() = campType == CAMP_TYPE_CAMP
    // True only when subjectOpenSign is present with signStatus 1 and activityOpenRule 2. For
    // example, (1, 2) gives true, while (1, 1) or a null subjectOpenSign gives false.
    fun isShowUserOpenManual(): Boolean{
        if(subjectOpenSign == null){
            return false
        }
        return if(subjectOpenSign.signStatus == 1 && subjectOpenSign.activityOpenRule == 2) true else false
    }

    // A null speedType counts as not allowed, and only the value 1 enables fast forward.
    val isAllowFastForward: Boolean
        get() = if (speedType != null) speedType == 1 else false

    // Same rule as isAllowFastForward: a null lockType or any value other than 1 reads as locked.
    val isExampleUnlock: Boolean
        get() = if (lockType != null) lockType == 1 else false

    // Any code other than 2, including the default 0, reads as not finished.
    val isFinish: Boolean
        get() = isFinished == 2

    // A vipType other than 0 or 1 makes both isFree and isVip false.
    val isFree: Boolean
        get() = vipType == 0

    val isVip: Boolean
        get() = vipType == 1
    val isHighLevelContent: Boolean
        get() = isClassContent == 1


    // Needs both a nonzero signType and signCategory 2. For example, signType 3 with signCategory
    // 2 gives true, while signType 0 gives false whatever the category is.
    val isSignContent :Boolean
        get() = signType != 0 && signCategory == 2


    override fun describeContents() = 0

    // Each write here must line up with the matching read in CREATOR; adding, removing or
    // reordering a field on only one side shifts every later field.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(vipType)
        out.writeLong(id)
        out.writeLong(albumId)
        out.writeString(title)
        out.writeString(shortIntro)
        // A null value writes a single 0, and a present value writes 1 and then the value. For
        // example, unitCount 5 writes 1, 5. The reader checks the marker before reading a second
        // int, so later positions stay aligned.
        if (unitCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unitCount!!)
        }
        out.writeInt(joinUserCount)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status!!)
        }
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        out.writeInt(if (hasFreeUnit) 1 else 0)
        out.writeInt(if (isAuthorized) 1 else 0)
        out.writeInt(isFinished)
        // price goes through Java serialization, and the reader casts the result back to Price?.
        out.writeSerializable(price)
        // These three strings are non-null here, and the reader asserts that with !!.
        out.writeString(squareCoverPath)
        out.writeString(coverPath)
        out.writeString(richInfo)

        if (speedType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(speedType!!)
        }
        if (lockType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(lockType!!)
        }
        out.writeString(buyNoteUrl)
        out.writeInt(campType)
        out.writeInt(if (hasSignActivity) 1 else 0)
        out.writeString(inAWordIntro)
        out.writeString(shareUrl)
        out.writeString(shareMiniProgramPath)
        out.writeInt(signType)
        out.writeInt(signCategory)
        out.writeLong(signAlbumActivityId)
        // Only the marker is written when the object is absent. Otherwise the nested object's own
        // two ints follow directly after the 1.
        if(subjectOpenSign == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            subjectOpenSign.writeToParcel(out, flags)
        }
        out.writeInt(isClassContent)
        out.writeString(text)
    }

    companion object {
        const val CAMP_TYPE_NORMAL = 0
        const val CAMP_TYPE_CAMP = 1

        @JvmField
        val CREATOR: Parcelable.Creator<ExampleSubject> = object : Parcelable.Creator<ExampleSubject> {
            override fun createFromParcel(parcel: Parcel): ExampleSubject {
                // The reads are passed positionally in constructor order, and each one consumes
                // the next slot in the parcel. For this reason, the order of these arguments
                // matters as much as the order of the writes.
                return ExampleSubject(
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readSerializable() as Price?,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readLong(),
                        if(parcel.readInt() != 0) SubjectOpenSignVO.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt(),
                        parcel.readString()
                )
            }

            // Returns an empty array of the requested size for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<ExampleSubject?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Written as two plain ints with no null markers, because ExampleSubject records whether the
    // whole object is present.
    data class SubjectOpenSignVO(
            var signStatus: Int,
            val activityOpenRule: Int
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(signStatus)
            out.writeInt(activityOpenRule)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubjectOpenSignVO> = object : Parcelable.Creator<SubjectOpenSignVO> {
                // Reads signStatus and then activityOpenRule, matching the order of writeToParcel.
                override fun createFromParcel(parcel: Parcel): SubjectOpenSignVO {
                    return SubjectOpenSignVO(
                            parcel.readInt(),
                            parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<SubjectOpenSignVO?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
