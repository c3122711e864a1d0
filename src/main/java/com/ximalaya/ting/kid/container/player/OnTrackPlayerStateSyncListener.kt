/*
 * Callbacks through which track player playback state and play-pause taps reach a listener.
 */
package com.ximalaya.ting.kid.container.player

interface OnTrackPlayerStateSyncListener {
    fun onShareCatShow(show : Boolean)

    fun onPlayerStateChanged(isPlaying: Boolean)

    fun onClickPlayPauseButton()
}
