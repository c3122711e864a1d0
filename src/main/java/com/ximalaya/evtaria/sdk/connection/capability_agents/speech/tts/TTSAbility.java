package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts;

import com.ximalaya.evtaria.sdk.connection.controller.Ability;

/**
 * Audio reaches the listener either as raw bytes through onTTSData or as a url through playURL.
 */
public abstract class TTSAbility implements Ability {

    /**
     * 语音合播放方法
     */
    public interface TtsListener{

        public void onDisconnected();

        public void onTTSLoadEnd(String token);

        public void onTTSLoadStart(String token, String url, String text, String format);

        /**
         * onTTSData carries no token, so data cannot be tied to a request by its arguments alone.
         */
        public void onTTSData(byte[] data);

        public void playURL(String token, String url, String text, String format);
    }

    /**
     * 注册 TTS 回调
     * @param listener 回调
     */
    public abstract void registerListener(TtsListener listener);

    /**
     * 开始合成
     * @param text 合成文本
     */
    public abstract void speak(String token, String text);

    /**
     * 停止合成
     * @param text 合成文本
     */
    public abstract void stop(String token, String text);

    /**
     * 暂停合成文本对应的语音播放
     * @param text 合成文本
     */
    public abstract void pause(String token, String text);

    /**
     * 继续合成文本对应的语音播放
     * @param text 合成文本
     */
    public abstract void resume(String token, String text);

}
