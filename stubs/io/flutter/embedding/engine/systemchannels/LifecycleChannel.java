// Stands in for the Flutter engine's lifecycle channel (the Flutter embedding is not served by any
// registry): sends the app's lifecycle state on the "flutter/lifecycle" channel when it changes.
package io.flutter.embedding.engine.systemchannels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import messaging.BinaryMessenger;

public class LifecycleChannel {
    private final BinaryMessenger messenger;
    private String lastState;

    public LifecycleChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    private void send(String state) {
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        messenger.send("flutter/lifecycle", ByteBuffer.wrap(state.getBytes(StandardCharsets.UTF_8)));
    }

    public void appIsInactive() {
        send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        send("AppLifecycleState.paused");
    }

    public void appIsDetached() {
        send("AppLifecycleState.detached");
    }
}
