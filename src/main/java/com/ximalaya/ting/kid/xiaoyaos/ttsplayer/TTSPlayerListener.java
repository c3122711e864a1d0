/*
 * Listener told, with the voice and its text, when speech starts, ends, fails or is interrupted.
 */
package com.ximalaya.ting.kid.xiaoyaos.ttsplayer;

public interface TTSPlayerListener {
    void onStarted(String voice, String textContent);
    void onEnd(String voice, String textContent);
    void onError(String voice, String textContent);
    void onInterrupted(String voice, String textContent);
}
