/*
 * Holds settings for turning text into audio (text, language, SSML flag, speaker, sample rate,
 * audio format, bitrate) and flattens them positionally into a Parcel. writeToParcel and
 * createFromParcel must keep the same field order, with the speaker's three strings inlined
 * between ssml and sr.
 */
package com.ximalaya.ting.kid.domain.model.zenriVex

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ZenriVexStreamConfig(
    val text: String = "",
    val lang: String = "zh-cn",
    val ssml: Boolean = false,
    val speaker: ZenriVexSpeaker = ZenriVexSpeaker("助手", "波波", "中性(对白)"),
    val sr: Int = 24000,
    val audio_format: String = "aac",
    val br: String = "128k",
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(text)
        writeString(lang)
        // ssml is stored as an int, 1 or 0, and read back as readInt() != 0, so true writes 1 and
        // reads back true.
        writeInt(if (ssml) 1 else 0)
        speaker.writeToParcel(parcel, flags)
        writeInt(sr)
        writeString(audio_format)
        writeString(br)
    }

    companion object CREATOR : Parcelable.Creator<ZenriVexStreamConfig> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            ZenriVexStreamConfig(
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    ZenriVexSpeaker.createFromParcel(this),
                    readInt(),
                    readString()!!,
                    readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ZenriVexStreamConfig?>(size)
    }
}
