/*
 * Reads the current media stream volume from the system audio service.
 */
package com.ximalaya.ting.kid.xiaoyaos.utils

import android.content.Context
import android.media.AudioManager

class VolumeUtil {
    var audioManager: AudioManager? = null

    constructor(context: Context) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    constructor() {

    }

    /**
     *
     * 获取多媒体音量
     */
    fun getMusicVolume(): Int {
        // Throws when built with the no-argument constructor, which leaves audioManager null.
        return  audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
