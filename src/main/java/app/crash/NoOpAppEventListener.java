/*
 * Gives an empty body to every abstract AppEventListener method, so a subclass overrides only the
 * events it handles and ignores the rest. The interface's default methods are left as inherited.
 */
package app.crash;

import app.recorder.StatusEntry;
import app.recorder.VoiceBeauty;
import app.recorder.VoiceEffect;

public class NoOpAppEventListener implements AppEventListener {
    @Override public void onRefresh() {}
    /**
     * The data, status and effect arguments are never read here, so null is accepted for them.
     */
    @Override public void onDataEvent(VoiceBeauty data) {}
    @Override public void onNameEvent(String name) {}
    @Override public void onCountEvent(int count) {}
    @Override public void onCodeMessage(int code, String msg) {}
    @Override public void onTraceName(String name) {}
    @Override public void onSessionStart() {}
    @Override public void onSessionEnd() {}
    @Override public void onLevelChanged(int level) {}
    @Override public void onValueChanged(int level) {}
    @Override public void onFlush() {}
    @Override public void onStatus(StatusEntry status) {}
    @Override public void onResumed() {}
    @Override public void onPaused() {}
    @Override public void onStopped() {}
    @Override public void onReset() {}
    @Override public void onRequestStart(VoiceEffect effect) {}
}
