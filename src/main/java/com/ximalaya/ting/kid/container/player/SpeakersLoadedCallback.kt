/*
 * Handles a loaded speaker list. With none bound it shows the worth dialog; otherwise it opens the
 * device-connect dialog for the current track. In both cases it reports a hardware click with the
 * speaker names.
 */
package com.ximalaya.ting.kid.container.player

import app.bobo.BoboWorthHelper
import app.trace2.reportHardwareClick
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean

class SpeakersLoadedCallback(
    private val fragment: BaseKidTrackPlayerFragment
) : Function1<List<UserSpeakerBean>?, Unit> {

    override fun invoke(speakers: List<UserSpeakerBean>?) {
        // A null list is treated the same as an empty one.
        if (speakers.isNullOrEmpty()) {
            BoboWorthHelper.showWorthDialog(fragment.mBaseActivity)
        } else {
            // When there is no current track, -1 is passed for both the track id and the album id.
            DanMuDialogs.connectDevice(
                fragment.mBaseActivity, fragment.albumDetail,
                fragment.currentTrack()?.trackId ?: -1L,
                fragment.currentTrack()?.albumId ?: -1L
            )
        }
        // Reached for null, empty and non-empty lists alike, so the resolver receives the possibly
        // null list unchanged.
        val bindSpeakerNames = BoboWorthHelper.resolveSpeakerNames(speakers)
        reportHardwareClick(
            fragment.albumDetail,
            fragment.currentTrack(), bindSpeakerNames
        )
    }
}
