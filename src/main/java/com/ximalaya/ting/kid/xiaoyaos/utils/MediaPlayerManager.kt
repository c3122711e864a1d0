/*
 * Plays bundled raw audio clips through one shared ExoPlayer while holding audio focus.
 * playRawResource builds the player, focus manager and media source factory lazily. release tears
 * all three down and nulls them, so the next play rebuilds from scratch. Release is reached by an
 * explicit stop, by playback ending, or by losing audio focus.
 */
package com.ximalaya.ting.kid.xiaoyaos.utils

import android.content.Context
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ximalaya.ting.kid.xiaoyaos.audioFocus.AudioFocusManagerFactory
import com.ximalaya.ting.kid.xiaoyaos.audioFocus.UnrecoverableAudioFocusManager
import app.util5.Logger2 as Logger

class MediaPlayerManager(private val context: Context) : UnrecoverableAudioFocusManager.OnAudioFocusLostListener {

    private var player: ExoPlayer? = null
    private var mediaSourceFactory: ProgressiveMediaSource.Factory? = null
    private var audioFocusManager: UnrecoverableAudioFocusManager? = null
    private val playerListener = PlayerListener()

    fun release() {
        audioFocusManager?.cancelRelease()
        player?.release()
        player = null
        audioFocusManager = null
        mediaSourceFactory = null
    }

    fun playRawResource(rawResId: Int) {
        Log.d(TAG, "startPlay")
        if (player == null) {
            // The player runs on the main looper, so its listener callbacks, including the release
            // on STATE_ENDED, arrive on the main thread.
            player = SimpleExoPlayer.Builder(context)
                    .setLooper(Looper.getMainLooper())
                    .build()
        }
        player?.addListener(playerListener)

        if (audioFocusManager == null) {
            audioFocusManager = AudioFocusManagerFactory.create(context, this)
        }
        if (mediaSourceFactory == null) {
            val dataSourceFactory = DefaultDataSourceFactory(context, "evtaria_kid_os")
            mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        }
        audioFocusManager?.requestFocus()
        // The resource id is turned into a raw-resource URI that the default data source factory
        // can open.
        val mediaSource = mediaSourceFactory?.createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId)))
        mediaSource?.let {
            player?.prepare(it)
            player?.playWhenReady = true
        }
    }

    fun stop() {
        Logger.log(TAG, "stopPlay")
        release()
    }

    override fun onAudioFocusLost() {
        Logger.log(TAG, "onAudioFocusLost")
        release()
    }

    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            Logger.log(TAG, "onPlayerStateChanged playbackState=$playbackState")
            // Ending playback frees the player and audio focus, so a finished clip leaves nothing
            // held.
            if (playbackState == Player.STATE_ENDED) {
                release()
            }
        }
    }

    companion object {
        private const val TAG = "MediaPlayerManager"

        @Volatile
        private var instance: MediaPlayerManager? = null

        /**
         * Double-checked locking on the volatile field creates one instance per process; the
         * context from the first call is kept and later contexts are ignored.
         */
        fun getOrCreate(context: Context): MediaPlayerManager {
            if (MediaPlayerManager.instance == null) {
                synchronized(MediaPlayerManager::class) {
                    if (MediaPlayerManager.instance == null) {
                        MediaPlayerManager.instance = MediaPlayerManager(context)
                    }
                }
            }
            return MediaPlayerManager.instance!!
        }
    }
}
