/*
 * Wraps Android TextToSpeech so a single string can be spoken. The constructor starts the engine
 * with the app context; once the init callback reports success, applyConfig applies the voice,
 * engine, pitch and rate from the TTSConfig. speak picks Chinese or US English for each string
 * with Sentence.isChinese and replaces whatever is playing. release stops the engine and shuts it
 * down.
 */
package com.quanozo.saassdk;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import java.util.Locale;

class EllaTTs {

    private TextToSpeech tts;

    /**
     * Set once the engine switch has been requested and never cleared.
     */
    private boolean engineSwitched;

    public EllaTTs(TTSConfig config) {
        tts = new TextToSpeech(SaasApp.getContext(), status -> onInitStatus(config, status));
    }

    private void applyConfig(TTSConfig config) {
        if (config != null) {
            if (config.voice != null) {
                int res = tts.setVoice(config.voice);
                ReaderUtils.logDebug("EllaTTs", "setVoice status =" + res);
            }
            // Switching the engine re-runs the init callback, which applies the config again.
            if (!engineSwitched && !TextUtils.isEmpty(config.enginePackageName)) {
                engineSwitched = true;
                int res = tts.setEngineByPackageName(config.enginePackageName);
                ReaderUtils.logDebug("EllaTTs", "setEngineByPackageName status =" + res);
            }
            // A pitch or rate of zero or less leaves the engine default in place.
            if (config.pitch > 0) {
                int res = tts.setPitch(config.pitch);
                ReaderUtils.logDebug("EllaTTs", "setPitch status =" + res);
            }
            if (config.speechRate > 0) {
                int res = tts.setSpeechRate(config.speechRate);
                ReaderUtils.logDebug("EllaTTs", "setSpeechRate status =" + res);
            }
        }
        // Registered on every successful init, including the one after an engine switch; every
        // callback is empty.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    private void onInitStatus(TTSConfig config, int status) {
        if (status == TextToSpeech.ERROR) {
            Log.e("EllaTTs", "TTS init fail");
        } else {
            applyConfig(config);
        }
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void speak(String str) {
        if (tts.isSpeaking()) {
            tts.stop();
        }
        // The language is chosen again for each string, so mixed calls switch between Chinese and
        // US English.
        int result = Sentence.isChinese(str)
                ? tts.setLanguage(Locale.CHINA)
                : tts.setLanguage(Locale.US);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("EllaTTs", "language not supported or missing data");
        } else {
            // QUEUE_FLUSH drops queued speech; the utterance id is the current time in
            // milliseconds.
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
        }
    }

    public void stopSpeaking() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }

}
