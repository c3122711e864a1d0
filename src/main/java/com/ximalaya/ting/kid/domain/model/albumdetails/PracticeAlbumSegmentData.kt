/*
 * Holds one segment of a practice album (an id, a picture URL and its sentences) and can be passed
 * between Android components through a Parcel. fullText joins the sentence texts into one string.
 * writeToParcel and CREATOR.createFromParcel must use the same field order: seqId, picUrl, a flag
 * for the list, then its size and each sentence.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeAlbumSegmentData(
    val seqId: String? = null,
    val picUrl: String? = null,
    val sentences: List<PracticeAlbumSentence>? = null
) : Parcelable {

    /**
     * Built on first access and then cached, with null texts adding nothing, so sentences "Hi" and
     * null give "Hi"; text changed on a sentence after that first read is not reflected.
     */
    val fullText: String by lazy {
        var text = ""
        sentences?.let {
            if (it.isNotEmpty()) {
                it.forEach { sentence ->
                    text += sentence.text ?: ""
                }
            }
        }
        text
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(seqId)
            writeString(picUrl)
            // Writing 0 for a null list and 1 for a present one keeps null and empty lists
            // distinct after the round trip.
            if (sentences == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sentences.size)
                sentences.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PracticeAlbumSegmentData> {

            override fun newArray(size: Int): Array<PracticeAlbumSegmentData?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): PracticeAlbumSegmentData {
                val seqId = source.readString()
                val picUrl = source.readString()
                var sentences: List<PracticeAlbumSentence>? = null
                // Reads back the flag, size and items in the layout writeToParcel wrote, so a
                // change to either side must be mirrored in the other.
                if (source.readInt() != 0) {
                    val size = source.readInt()
                    val list = ArrayList<PracticeAlbumSentence>(size)
                    repeat(size) { _ ->
                        list.add(PracticeAlbumSentence.CREATOR.createFromParcel(source))
                    }
                    sentences = list
                }
                return PracticeAlbumSegmentData(seqId, picUrl, sentences)
            }
        }
    }
}
