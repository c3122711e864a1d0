/*
 * Parcelable media model for a course item, exposing punch and playing-duration switches through
 * Punchable and IgnorePlayingDuration. writeToParcel writes the twelve constructor values in
 * constructor order. ExemplaryCourseMediaCreator reads them back by position in that same order,
 * so adding or moving a field needs the same change on both sides. Id wraps a ResId and parcels
 * only that value.
 */
package com.ximalaya.ting.kid.xmplayeradapter.media

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.playerservice.model.DataSources
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.MediaId

open class ExemplaryCourseMedia(
    val mediaId: Id,// 媒体ID
    var title: String? = null,// 媒体标题
    var subtitle: String? = null,
    var coverPath: String? = null,
    var isVideo: Boolean = false,
    var dataSources: DataSources? = null,
    var duration: Int = 0,
    var available: Boolean = true, // 当前媒体是否可用
    var position: Long = 0,//播放位置
    var playingDurationMode: Int = 0,
    var punchType: Int = 0, // 默认不支持打卡
    /**
     * 是否为试听/完整
     */
    val trial:Boolean=false // 不是试听课
) : Media<ExemplaryCourseMedia.Id>(mediaId),
    Punchable,
    IgnorePlayingDuration {
    /**
     * The entry id is the groupId of the media's ResId.
     */
    override fun getEntryId() = mediaId.resId.groupId

    /**
     * 是否允许打卡
     */
    override fun isPunchEnabled(): Boolean {
        // Only a punchType of exactly 2 enables punching; the default 0 and every other value do
        // not.
        return punchType == 2
    }

    override fun shouldIgnorePlayingDuration(): Boolean {
        // Any nonzero mode returns true, not just one specific value.
        return playingDurationMode != 0
    }

    override fun toString(): String {
        return "ExemplaryCourseMedia(mediaId=$mediaId, title=$title, coverPath=$coverPath, isVideo=$isVideo, dataSources=$dataSources, duration=$duration)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(mediaId, flags)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(coverPath)
        // Booleans are written as 1 or 0, and the creator turns any nonzero int back into true.
        out.writeInt(if (isVideo) 1 else 0)
        // dataSources may be null; writeParcelable and readParcelable carry that null through.
        out.writeParcelable(dataSources, flags)
        out.writeInt(duration)
        out.writeInt(if (available) 1 else 0)
        out.writeLong(position)
        out.writeInt(playingDurationMode)
        out.writeInt(punchType)
        out.writeInt(if (trial) 1 else 0)
    }

    open class Id(val resId: ResId) : MediaId, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(resId, flags)
        }

        companion object {

            @JvmField
            val CREATOR = ExemplaryCourseMediaIdCreator()

            class ExemplaryCourseMediaIdCreator : Parcelable.Creator<Id> {

                // The !! makes a parcel whose ResId reads back as null throw instead of building
                // an Id.
                override fun createFromParcel(parcel: Parcel): Id {
                    return Id(
                        parcel.readParcelable(Id::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<Id?> = arrayOfNulls(size)

            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = ExemplaryCourseMediaCreator()

        class ExemplaryCourseMediaCreator : Parcelable.Creator<ExemplaryCourseMedia> {

            override fun createFromParcel(parcel: Parcel): ExemplaryCourseMedia {
                // Arguments are read in exactly the order writeToParcel wrote them; mediaId is
                // required and throws on null through !!, while dataSources stays nullable.
                val media = ExemplaryCourseMedia(
                    parcel.readParcelable(ExemplaryCourseMedia::class.java.classLoader)!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readParcelable(ExemplaryCourseMedia::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )

                return media
            }

            override fun newArray(size: Int): Array<ExemplaryCourseMedia?> =
                arrayOfNulls(size)

        }
    }

}
