package app.crash;

import app.recorder.StatusEntry;
import app.recorder.VoiceBeauty;
import app.recorder.VoiceEffect;

/**
 * App and recording-session event callbacks. NoOpAppEventListener gives empty bodies for all of
 * them; the start-failure, effect-ready and headset events are empty unless overridden.
 */
public interface AppEventListener {
    void onRefresh();
    void onDataEvent(VoiceBeauty data);
    void onNameEvent(String name);
    void onCountEvent(int count);
    void onCodeMessage(int code, String msg);
    void onTraceName(String name);
    void onSessionStart();
    void onSessionEnd();
    void onLevelChanged(int level);
    void onValueChanged(int level);
    void onFlush();
    void onStatus(StatusEntry status);
    void onResumed();
    void onPaused();
    void onStopped();
    void onRequestStart(VoiceEffect effect);
    void onReset();
    default void onRecordStartFailed() {}
    default void onEffectReady() {}
    default void onHeadsetPlugOut() {}
    default void onHeadsetPlugIn() {}
}
