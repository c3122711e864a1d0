/*
 * Holds shared singletons that connect a TTS ability from KidSdk to a local TTS player and a
 * SpeechManager. TTS data and load events from the ability pass through TtsAbilityListener into
 * the player. Player events pass through PlayerEventForwarder back to the ability and to
 * playerListener. Both listeners read the shared fields at call time, so a null field makes that
 * step a no-op. setupListeners wires both directions, initialize builds and starts the manager,
 * and release tears down the player and the manager.
 */
package com.ximalaya.ting.kid.xiaoyaos.speechManger

import android.content.Context
import app.util4.LogUtil
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerImpl
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerListener
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import sdk2.KidSdk

object SpeechUtil
{
    // Set only by the first initialize call, and release does not clear it.
    var speechManagerConfig: SpeechManagerConfig? = null
    var speechManager: SpeechManager? = null
    var ttsPlayer: TTSPlayerImpl? = null
    var ttsAbility: TTSAbility? = null

    // Stays null until initialize runs, so before then forwarded player events reach only the
    // ability.
    var playerListener: TTSPlayerListener? = null

    fun log(msg: String)
    {
        LogUtil.instance.logDebug("SpeechUtil", "---$msg")
    }

    // An existing player is reused, but every call fetches the ability again and registers a new
    // listener pair.
    fun setupListeners() {

        if (ttsPlayer == null)
        {
            ttsPlayer = TTSPlayerImpl()
        }

        ttsAbility = KidSdk.getService(com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility::class.java)
        ttsAbility?.registerListener(TtsAbilityListener())

        val playerEventForwarder = PlayerEventForwarder()
        ttsPlayer?.addTTSPlayerListener(playerEventForwarder)
    }



    fun initialize(context: Context,
                   speechManagerConfig: SpeechManagerConfig,
                   ttsResultCallback: SpeechManager.Callback,
                   ttsPlayCallback: TTSPlayerListener)
    {
        // Later calls keep the first config and callbacks and ignore the new arguments, but they
        // still call start.
        if (speechManager == null)
        {
            this.speechManagerConfig = speechManagerConfig
            this.speechManager = SpeechManager(context, speechManagerConfig, false,
                ttsResultCallback, ttsPlayCallback)
            playerListener = ttsPlayCallback
        }
        start()
    }

    fun release()
    {
        // Any exception is swallowed. Once ttsPlayer is null, TtsAbilityListener calls do nothing
        // until setupListeners creates a new player.
        try {
            ttsPlayer?.stop()
            ttsPlayer?.clearListeners()
            ttsPlayer = null
            speechManager?.release()
            speechManager = null
        }catch (e: Exception){

        }

    }

    fun stop()
    {
        speechManager?.stop()
    }

    fun start()
    {
        speechManager?.start()
    }

    fun cancel()
    {
        speechManager?.cancel()
    }


    // Feeds TTS data and events from the ability into the player.
    class TtsAbilityListener: TTSAbility.TtsListener
    {
        override fun onTTSData(data: ByteArray) {
            ttsPlayer?.onReceiveTTSData(data, 0, data.size)
        }

        override fun onTTSLoadEnd(messageID: String) {
            ttsPlayer?.onTTSLoadEnd(messageID)
        }

        // The player is told the load has started before the binary task is queued under the same
        // from/to pair.
        override fun onTTSLoadStart(messageID: String, from: String?, to: String?, dialogRequestID: String?) {
            ttsPlayer?.onTTSLoadStart(messageID)
            ttsPlayer?.enqueueBinaryTask(messageID, from, to)
        }

        override fun playURL(url: String, from: String?, to: String?, dialogRequestID: String?) {
            ttsPlayer?.enqueueURLTask(url, from, to)
        }

        override fun onDisconnected() {
            ttsPlayer?.onDisconnected()
        }
    }

    // Reports player events back to the ability and to the registered listener.
    class PlayerEventForwarder : TTSPlayerListener{
        /**
         * Each player event maps to one ability call with the same from/to: end to speak, error to
         * stop, interrupted to pause, started to resume.
         */
        override fun onEnd(from: String?, to: String?) {
            log("onEnd")
            ttsAbility?.speak(from, to)
            playerListener?.onEnd(from,to)
        }

        override fun onError(from: String?, to: String?) {
            log("onError")
            ttsAbility?.stop(from, to)
            playerListener?.onError(from,to)
        }

        override fun onInterrupted(from: String?, to: String?) {
            log("onInterrupted")
            ttsAbility?.pause(from, to)
            playerListener?.onInterrupted(from,to)
        }

        override fun onStarted(from: String?, to: String?) {
            log("onStarted")
            ttsAbility?.resume(from, to)
            playerListener?.onStarted(from,to)
        }

    }


}
