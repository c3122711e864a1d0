/*
 * Plays audio for script code in a game engine, one ExoPlayer per integer audioID, held in the
 * shared ExoPlayerManager.exoPlayers map. play creates or reuses that player and attaches a
 * listener that reports each playback-state change and error back to script. The pause, seek,
 * loop, volume and stop calls act on the mapped player. The query calls return nothing: each reads
 * a player value and hands it to script through nativeCallBridge, which builds a cc.exoPlayer call
 * string and evaluates it on the game thread. Every per-ID call except play logs and does nothing
 * when the ID has no player, so play must come first.
 */
package com.albera.xmdisney.module.exoplayer

import android.content.Context
import com.albera.xmdisney.module.track.trackPlayAudioFailed
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import app.util4.LogUtil as Logger
import com.cocos.lib.CocosHelper as VallefenHelper
import com.cocos.lib.CocosJavascriptJavaBridge as VallefenJavascriptJavaBridge

class MediaPlayImpl(private val context: Context): IMediaPlay {
    companion object {
        private const val TAG = "MediaPlayImpl"

        /**
         * Reported in place of a playback state on error; ExoPlayer's own states run from 1 (idle)
         * to 4 (ended), so -1 cannot be mistaken for one of them.
         */
        private const val ERROR_STATES = -1
    }

    /**
     * The listener currently attached to each audioID's player, kept so setFinishCallback can
     * detach it before adding another.
     */
    private val listeners = HashMap<Int, Player.Listener>()

    /**
     * setMediaItem replaces whatever the player held before, so a reused player switches to the
     * new path; repeat mode and volume are set before play so the first sound already uses them.
     */
    private fun exoPlay(player: ExoPlayer, path: String, loop: Boolean, volume: Float) {
        val mediaItem = MediaItem.fromUri(path)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.repeatMode = if(loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.volume = volume
        player.play()
    }

    /**
     * Sends every state change as statusChangeCallback(audioID, state) and any error as
     * statusChangeCallback(audioID, -1, message), also tracking the failure; the listener is
     * stored in listeners under audioID.
     */
    private fun setListener(player: ExoPlayer, audioID: Int) {
        player.addListener(object: Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                Logger.info(TAG, "onPlaybackStateChanged audioID is: $audioID, state is: $state")
                nativeCallBridge("statusChangeCallback", audioID, state)
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error(TAG, "setListener play error:$error")
                nativeCallBridge("statusChangeCallback", audioID, ERROR_STATES, error.toString())
                trackPlayAudioFailed(error.toString(), audioID.toString())
            }
        }.also { listeners[audioID] = it })
    }

    /**
     * The return inside let is a non-local return from getCurrentTime, so an unknown ID produces
     * no callback at all; the 0 fallback applies only if the entry is gone between the check and
     * the read. The position is in milliseconds.
     */
    override fun getCurrentTime(audioID: Int) {
        val currentPosition = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "getCurrentTime audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.currentPosition
        } ?: 0L
        nativeCallBridge("getCurrentTimeCallback", audioID, currentPosition)
    }

    /**
     * Until the media's length is known, ExoPlayer reports C.TIME_UNSET, which is passed to script
     * unchanged.
     */
    override fun getDuration(audioID: Int) {
        val duration = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "getDuration audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.duration
        } ?: 0L
        nativeCallBridge("getDurationCallback", audioID, duration)
    }

    /**
     * Sends the raw ExoPlayer state number, the same values the listener reports through
     * statusChangeCallback.
     */
    override fun getState(audioID: Int) {
        val state = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "getState audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.playbackState
        } ?: Player.STATE_IDLE
        nativeCallBridge("getStateCallback", audioID, state)
    }

    override fun getVolume(audioID: Int) {
        val volume = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "getVolume audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.volume
        } ?: 0F
        nativeCallBridge("getVolumeCallback", audioID, volume)
    }

    /**
     * Only REPEAT_MODE_ONE counts as looping; a player in REPEAT_MODE_ALL would report false.
     */
    override fun isLoop(audioID: Int) {
        val loop = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "isLoop audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.repeatMode == Player.REPEAT_MODE_ONE
        } ?: false
        nativeCallBridge("isLoopCallback", audioID, loop)
    }

    /**
     * Backslashes are doubled first, so the backslashes added for quotes and line breaks are not
     * doubled again: say "hi" becomes "say \"hi\"" with the outer quotes added. Non-strings pass
     * through unchanged and are later printed by their toString form.
     */
    private fun jsArg(value: Any?): Any? = if (value is String) {
        "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\""
    } else value

    // Evaluates cc.exoPlayer.<funName>(args) in the script engine on the GL thread.
    fun nativeCallBridge(funName: String, vararg arg: Any?) {
        // Every caller here passes audioID first, so the builder always ends in a comma for the
        // cut below to remove.
        val builder = StringBuilder()
        arg.forEach {
            builder.append(jsArg(it)).append(',')
        }
        // Each argument is appended by its toString form plus a comma, and the last comma is cut
        // off, so ("getVolumeCallback", 3, 0.5f) gives "cc.exoPlayer.getVolumeCallback(3,0.5)". A
        // null argument appears as null. String arguments are inserted as quoted, escaped literals.
        val str = "cc.exoPlayer.$funName(${builder.substring(0, builder.length - 1)})"
        Logger.info(TAG, "nativeCallBridge str: $str")
        // The string is built and logged on the caller's thread; only the evaluation is handed to
        // the game thread.
        VallefenHelper.runOnGameThread {
            VallefenJavascriptJavaBridge.evalString(str)
        }
    }

    override fun pause(audioID: Int) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "pause audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.pause()
        }
        Logger.info(TAG, "pause audioID:$audioID")
    }

    override fun pauseAll() {
        // Iterates a copy of the values so the loop does not walk the live shared map.
        ExoPlayerManager.exoPlayers.values.toList().forEach {
            it.pause()
        }
        Logger.info(TAG, "pauseAll")
    }

    override fun play(path: String, loop: Boolean, volume: Float, audioID: Int) {
        with(ExoPlayerManager) {
            var exoPlayer = exoPlayers[audioID]
            // A new player gets its listener after playback is started; a reused player keeps the
            // listener it already has, so its events are not sent twice.
            if(exoPlayer == null) {
                exoPlayer = getExoPlayer(context)
                exoPlayers[audioID] = exoPlayer
                exoPlay(exoPlayer, path, loop, volume)
                setListener(exoPlayer, audioID)
            } else {
                Logger.info(TAG, "audioID has init: $audioID")
                exoPlay(exoPlayer, path, loop, volume)
            }
        }
        Logger.info(TAG, "start play audioID is: $audioID")
    }

    override fun release() {
        // Every player is released and the map emptied, so later per-ID calls log a missing ID
        // until play creates new players.
        ExoPlayerManager.exoPlayers.values.toList().forEach { it.release() }
        ExoPlayerManager.exoPlayers.clear()
        Logger.info(TAG, "release")
    }

    override fun resume(audioID: Int) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "resume audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            // Setting playWhenReady restarts a paused player; after stop the ID has no entry, and
            // this call only logs.
            it.exoPlayers[audioID]?.playWhenReady = true
        }
        Logger.info(TAG, "resume audioID:$audioID")
    }

    override fun resumeAll() {
        ExoPlayerManager.exoPlayers.values.toList().forEach {
            it.playWhenReady = true
        }
        Logger.info(TAG, "resumeAll")
    }

    override fun setCurrentTime(audioID: Int, time: Long) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "setCurrentTime audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            // seekTo takes milliseconds, the same unit getCurrentTime reports.
            it.exoPlayers[audioID]?.seekTo(time)
        }
    }

    override fun setFinishCallback(audioID: Int) {
        val player = ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "setFinishCallback audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]
        }
        // Each call replaces the listener previously attached for this audioID, so every state
        // change and error is sent once.
        player?.let { p -> listeners.remove(audioID)?.let { p.removeListener(it) } }
        // The new listener sends the same callbacks as the one added by play.
        player?.addListener(object: Player.Listener {

            override fun onPlaybackStateChanged(state: Int) {
                Logger.info(TAG, "onPlaybackStateChanged audioID is: $audioID, state is: $state")
                nativeCallBridge("statusChangeCallback", audioID, state)
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error(TAG, "setFinishCallback play error:$error")
                nativeCallBridge("statusChangeCallback", audioID, ERROR_STATES, error.toString())
                trackPlayAudioFailed(error.toString(), audioID.toString())
            }
        }.also { listeners[audioID] = it })
    }

    override fun setLoop(audioID: Int, loop: Boolean) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "setLoop audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            // REPEAT_MODE_ONE repeats the current item; false turns repeating off.
            it.exoPlayers[audioID]?.repeatMode = if(loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    override fun setVolume(audioID: Int, volume: Float) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "setVolume audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            it.exoPlayers[audioID]?.volume = volume
        }
    }

    override fun stop(audioID: Int) {
        ExoPlayerManager.let {
            if(it.exoPlayers[audioID] == null) {
                Logger.error(TAG, "stop audioID not exist: $audioID, ${it.exoPlayers}")
                return
            }
            // A released player cannot be used again, so its entry is removed and the next play
            // for this ID builds a fresh player.
            it.exoPlayers[audioID]?.stop()
            it.exoPlayers[audioID]?.release()
            it.exoPlayers.remove(audioID)
        }
        Logger.info(TAG, "stop audioID:$audioID")
    }

    override fun stopAll() {
        ExoPlayerManager.let {
            // Each player is stopped and released the same way as in stop, working on a copy of
            // the values before the map is cleared.
            it.exoPlayers.values.toList().forEach { player ->
                player.stop()
                player.release()
            }
            it.exoPlayers.clear()
        }
        Logger.info(TAG, "stopAll")
    }
}
