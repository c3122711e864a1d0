/*
 * Player contract with one main-thread query: is playback running?
 */
package com.ximalaya.ting.kid.xiaoyaos.ttsplayer;

import androidx.annotation.MainThread;

public interface IPlayer {

    @MainThread
    boolean isPlaying();

}
