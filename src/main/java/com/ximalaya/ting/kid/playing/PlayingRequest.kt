/*
 * Describes one playback request and lets it be passed as a Parcelable. The shorter constructors
 * fill in defaults and all lead to the primary one. writeToParcel and PlayingRequestCreator must
 * keep the same field order.
 */
package com.ximalaya.ting.kid.playing

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.ResId

data class PlayingRequest constructor(
    val resId: ResId,
    val inBackground: Boolean,
    val startPosition: Int,
    val reset: Boolean,
    val restoreOnly: Boolean,
    val isZh: Boolean,
    val inAlbumBlackList: Boolean
) : Parcelable {

    /**
     * Defaults restoreOnly to false, isZh to true and inAlbumBlackList to false.
     */
    constructor(
        resId: ResId,
        inBackground: Boolean,
        startPosition: Int,
        reset: Boolean
    ) : this(resId, inBackground, startPosition, reset, false, true, false)

    /**
     * Runs in the foreground from position 0 with reset set, plus the defaults above.
     */
    constructor(resId: ResId) : this(resId, false, 0, true)

    constructor(
        resId: ResId,
        inBackground: Boolean,
        startPosition: Int,
        reset: Boolean,
        isZh: Boolean,
        inAlbumBlackList: Boolean
    ) : this(resId, inBackground, startPosition, reset, false, isZh, inAlbumBlackList)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(resId, flags)
        // Booleans are written as 1 or 0 ints, in the exact order createFromParcel reads them
        // back.
        out.writeInt(if (inBackground) 1 else 0)
        out.writeInt(startPosition)
        out.writeInt(if (reset) 1 else 0)
        out.writeInt(if (restoreOnly) 1 else 0)
        out.writeInt(if (isZh) 1 else 0)
        out.writeInt(if (inAlbumBlackList) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayingRequest> = PlayingRequestCreator()
    }

    class PlayingRequestCreator() : Parcelable.Creator<PlayingRequest> {
        override fun createFromParcel(parcel: Parcel): PlayingRequest {
            // Any nonzero int reads back as true, and a null ResId from the parcel throws here.
            return PlayingRequest(
                parcel.readParcelable<ResId>(PlayingRequest::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayingRequest?> {
            return arrayOfNulls(size)
        }
    }
}
