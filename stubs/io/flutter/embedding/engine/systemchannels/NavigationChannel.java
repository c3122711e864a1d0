// Stands in for the Flutter engine's navigation channel (the Flutter embedding is not served by
// any registry): sends the route calls on the "flutter/navigation" channel.
package io.flutter.embedding.engine.systemchannels;

import java.util.Collections;

import messaging.BinaryMessenger;
import messaging.JsonMethodCodec;
import messaging.MethodCall;

public class NavigationChannel {
    private final BinaryMessenger messenger;

    public NavigationChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    private void invoke(String method, Object arguments) {
        messenger.send("flutter/navigation", JsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
    }

    public void setInitialRoute(String initialRoute) {
        invoke("setInitialRoute", initialRoute);
    }

    public void popRoute() {
        invoke("popRoute", Collections.emptyMap());
    }
}
