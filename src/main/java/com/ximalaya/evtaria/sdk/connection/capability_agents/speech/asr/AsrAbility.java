/*
 * Abstract speech-recognition capability: a caller registers an AsrListener, starts recognition
 * for a request id with an engine and scope, feeds audio with writeAudio, then stops; listener
 * callbacks report connection changes and, per request id, the start, results, errors and
 * directives.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr;

import com.ximalaya.evtaria.sdk.connection.controller.Ability;

public abstract class AsrAbility implements Ability {

    /**
     * LOCAL or CLOUD chooses where startRecognize runs recognition.
     */
    public enum AsrEngine{LOCAL, CLOUD}
    public enum AsrScope {ALL, ASR}

    /**
     * 语音识别回调方法
     */
    public interface AsrListener{
        public void onConnected();
        public void onDisconnected();

        public void onAsrStart(String requestId);

        public void onAsrResult(String requestId, String result, boolean end_flag);

        public void onAsrError(String requestId);

        public void onNoopDirective(String requestId);

        public void onDialogDirective(String requestId);

    }

    /**
     * 注册 ASR 回调方法
     * @param listener 回调方法
     */
    public abstract void registerListener(AsrListener listener);

    /**
     * 开始识别
     * @param engine 云端、本地
     */
    public abstract void startRecognize(String requestId, AsrEngine engine, AsrScope scope);

    /**
     * 停止录音
     * @return 是否成功
     */
    public abstract boolean stopRecognize(String requestId);

    /**
     * 发送音频
     * @param data 音频数据
     * @param length 音频数据长度
     */
    public abstract boolean writeAudio(String requestId, byte[] data, int length, int format);

    /**
     * Counterpart to registerListener, for removing a listener added there.
     */
    public abstract void unregisterListener(AsrListener listener);

}
