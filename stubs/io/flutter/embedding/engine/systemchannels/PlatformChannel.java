// Stands in for the Flutter engine's platform channel (the Flutter embedding is not served by any
// registry): holds the handler that answers the Dart side's platform requests.
package io.flutter.embedding.engine.systemchannels;

import messaging.BinaryMessenger;

public class PlatformChannel {
    public final BinaryMessenger messenger;
    private Object platformMessageHandler;

    public PlatformChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void setPlatformMessageHandler(Object platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }
}
