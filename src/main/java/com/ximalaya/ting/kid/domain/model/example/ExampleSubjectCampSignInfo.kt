/*
 * Holds a user's sign-in status for a camp activity and carries it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads
 * them back in that same order. The nullable list and rule are each preceded by an int flag, 0 for
 * null and 1 for present, and the list is also preceded by its size. The nested Rule and
 * SignDetail follow the same pattern and are written inline. Any new field must be written and
 * read at the same position in both methods.
 */
package com.ximalaya.ting.kid.domain.model.example

import android.os.Parcel
import android.os.Parcelable

data class ExampleSubjectCampSignInfo(
    val activityId: Long,
    /**
     * 活动开课规则：2-随用户开课时间开课
     * @see startByUser
     */
    val activityOpenRule: Int,
    /**
     * 活动状态
     * @see STATUS_NO_JOIN
     * @see STATUS_NOT_BEGUN
     * @see STATUS_DOING
     * @see STATUS_DONE
     * @see STATUS_FAILURE
     */
    val signStatus: Int,
    /**
     * 今天是否完成
     * @see signToday
     */
    val todayHasSign: Int,
    val cashBackTotalCount: Int,
    val signCount: Int,
    val startTime: String?,
    val endTime: String?,
    val signDetails: List<SignDetail>?,
    val rule: Rule?
) : Parcelable {

    companion object {

        /**
         * 无参加
         */
        const val STATUS_NO_JOIN = 0

        /**
         * 未开始
         */
        const val STATUS_NOT_BEGUN = 1

        /**
         * 进行中
         */
        const val STATUS_DOING = 2

        /**
         * 完成
         */
        const val STATUS_DONE = 3

        /**
         * 打卡失败
         */
        const val STATUS_FAILURE = 4

        @JvmField
        val CREATOR: Parcelable.Creator<ExampleSubjectCampSignInfo> = Creator()

    }

    class Creator : Parcelable.Creator<ExampleSubjectCampSignInfo> {

        /**
         * The reads must match writeToParcel exactly: one long, five ints, two strings, then the
         * flagged list and the flagged rule. Any mismatch shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): ExampleSubjectCampSignInfo {
            return ExampleSubjectCampSignInfo(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                let {
                    // A flag of 0 means the list was null when written. For example, a two-element
                    // list arrives as 1, then 2, then two groups of SignDetail fields.
                    if (parcel.readInt() == 0) {
                        return@let null
                    } else {
                        // The size follows the flag, and it also sets the ArrayList's starting
                        // capacity.
                        val size = parcel.readInt()
                        val signDetails = ArrayList<SignDetail>(size)
                        for (i in 0 until size) {
                            // Each detail is read inline and uses up exactly its long, string and
                            // int.
                            signDetails.add(SignDetail.CREATOR.createFromParcel(parcel))
                        }
                        return@let signDetails
                    }
                },
                let {
                    // Any nonzero flag means a Rule follows, although writeToParcel only ever
                    // writes 1.
                    if (parcel.readInt() != 0) {
                        Rule.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ExampleSubjectCampSignInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the value 1 counts as signed today; any other value returns false.
     */
    fun signToday(): Boolean {
        return todayHasSign == 1
    }

    /**
     * Only open rule 2 returns true, meaning the course starts when the user starts it.
     */
    fun startByUser(): Boolean {
        return activityOpenRule == 2
    }

    /**
     * A value of 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(activityId)
        dest.writeInt(activityOpenRule)
        dest.writeInt(signStatus)
        dest.writeInt(todayHasSign)
        dest.writeInt(cashBackTotalCount)
        dest.writeInt(signCount)
        // writeString accepts null, so the nullable times need no flag, unlike the list and the
        // rule.
        dest.writeString(startTime)
        dest.writeString(endTime)
        // signDetails
        if (signDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // An empty list is written as 1 then 0, so it reads back as an empty list, not as
            // null.
            dest.writeInt(signDetails.size)
            for (d in signDetails) {
                // Details are written through their own writeToParcel with no class name, so
                // createFromParcel must read them through SignDetail.CREATOR.
                d.writeToParcel(dest, flags)
            }
        }
        // rule
        if (rule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rule.writeToParcel(dest, flags)
        }
    }

    /**
     * 活动规则
     */
    data class Rule(
        val title: String,
        val text: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Rule> = Creator()
        }

        class Creator : Parcelable.Creator<Rule> {

            override fun createFromParcel(parcel: Parcel): Rule {
                // Both strings are asserted non-null because writeToParcel writes the non-null
                // title and text. A null here throws.
                return Rule(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Rule?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    /**
     * 打卡详情
     */
    data class SignDetail(
        val unitId: Long,
        val signTime: String?,
        /**
         * 单元状态
         */
        val unitStatus: Int
    ): Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SignDetail> = Creator()
        }

        class Creator : Parcelable.Creator<SignDetail> {
            override fun createFromParcel(parcel: Parcel): SignDetail {
                // The long, string, int order mirrors writeToParcel, and signTime may come back
                // null.
                return SignDetail(parcel.readLong(), parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SignDetail?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(unitId)
            dest.writeString(signTime)
            dest.writeInt(unitStatus)
        }
    }

}
