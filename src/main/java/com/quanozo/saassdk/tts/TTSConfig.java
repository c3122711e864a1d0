package com.quanozo.saassdk.tts;

import android.speech.tts.Voice;

/**
 * 字幕朗读配置：为空或不大于0的项沿用系统默认
 */
public class TTSConfig {

    /**
     * 发音人
     */
    public Voice voice;
    /**
     * 引擎包名
     */
    public String enginePackageName;
    /**
     * 音调
     */
    public float pitch;
    /**
     * 语速
     */
    public float speechRate;
}
