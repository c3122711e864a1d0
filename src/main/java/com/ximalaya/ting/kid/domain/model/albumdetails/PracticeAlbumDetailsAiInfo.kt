/*
 * Carries four optional AI results for an album's practice details and makes them Parcelable by
 * hand. writeToParcel writes each field in declaration order as an int flag (0 absent, 1 present),
 * followed by that field's own parcel data when present. Creator.createFromParcel reads the same
 * flags and fields in the same order, so the two methods must change together.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeAlbumDetailsAiInfo(
    val functionIntroResult: PracticeFunctionIntroResult? = null,
    val highlightResult: PracticeHighlightResult? = null,
    val knowledgeCardResult: PracticeKnowledgeCardResult? = null,
    val quizResult: PracticeQuizResult? = null
) : Parcelable {

    class Creator : Parcelable.Creator<PracticeAlbumDetailsAiInfo> {
        /**
         * Each readInt consumes one presence flag; a nonzero flag makes that field's CREATOR read
         * its data right after the flag, before the next flag is read.
         */
        override fun createFromParcel(parcel: Parcel): PracticeAlbumDetailsAiInfo {
            return PracticeAlbumDetailsAiInfo(
                if (parcel.readInt() == 0) null else PracticeFunctionIntroResult.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PracticeHighlightResult.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PracticeKnowledgeCardResult.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PracticeQuizResult.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<PracticeAlbumDetailsAiInfo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeAlbumDetailsAiInfo> = Creator()
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: with only quizResult set, this writes 0, 0, 0, then 1 followed by the quiz
        // data.
        if (this.functionIntroResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.functionIntroResult.writeToParcel(out, flags)
        }
        if (this.highlightResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.highlightResult.writeToParcel(out, flags)
        }
        if (this.knowledgeCardResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.knowledgeCardResult.writeToParcel(out, flags)
        }
        if (this.quizResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.quizResult.writeToParcel(out, flags)
        }
    }
}
