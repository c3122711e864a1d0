/*
 * Mutable model of one content item inside a unit, holding its ids, media type, completion state
 * and the exercises, reading, task, comment and UGC records attached to it. Helper predicates turn
 * the numeric type and finishStatus codes into booleans. Parcelling writes one int, and
 * createFromParcel reads that int back and returns a new default-constructed item.
 */
package com.ximalaya.ting.kid.domain.model.example

import android.os.Parcel
import android.os.Parcelable

open class ExampleUnitItem() : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExampleUnitItem> = Creator()
    }

    class Creator : Parcelable.Creator<ExampleUnitItem> {
        override fun createFromParcel(parcel: Parcel): ExampleUnitItem {
            // Reads exactly the one int that writeToParcel writes, so the parcel position stays in
            // step for whatever is read next.
            parcel.readInt()
            return ExampleUnitItem()
        }

        override fun newArray(size: Int): Array<ExampleUnitItem?> {
            return arrayOfNulls(size)
        }
    }

    var id: Long = 0
    var subjectId: Long = 0
    var albumId: Long = 0
    var unitId: Long = 0
    var instructionId: Long = 0
    var title: String? = null

    /**
     * 内容类型：1 音频，2 视频
     */
    var type: Int = 0
    var coverPath: String? = null
    var stars: Int = 0

    /**
     * 1 表示已完成
     */
    var finishStatus: Int = 0
    var recordId: Long = 0
    var exercises: List<ExampleQuestion>? = null
    var read : ExampleReadRecord? = null
    var taskWork: ExampleTaskWork? = null
    var comment : ExampleComment? = null
    var ugcInfo: ExampleUgcInfo? = null
    var point:List<ExamplePlayPoint>?=null

    /**
     * Any type other than 1 or 2 makes both isVideo and isAudio return false.
     */
    fun isVideo() = type == 2

    fun isAudio() = type == 1

    /**
     * Only 1 counts as finished; 0 or any other value returns false.
     */
    fun isFinished(): Boolean = finishStatus == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun toString(): String {
        // Prints the ids, the scalar fields and exercises only; read, taskWork, comment, ugcInfo
        // and point are not printed.
        return "ExampleUnitItem(id=$id, subjectId=$subjectId, albumId=$albumId, unitId=$unitId, instructionId=$instructionId, title=$title, type=$type, coverPath=$coverPath, stars=$stars, finishStatus=$finishStatus, recordId=$recordId, exercises=$exercises)"
    }


}
