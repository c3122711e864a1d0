/*
 * Answers flutter/keyboard method calls from Dart with a map of keyboard state taken from a
 * pluggable provider. The constructor installs the handler on the channel. setStateProvider can
 * swap the provider at any time, and the handler reads the field on every call, so a change
 * applies to the next incoming call.
 */
package io.flutter.embedding.engine.systemchannels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import messaging.BinaryMessenger;
import messaging.MethodCall;
import messaging.MethodChannel;
import messaging.StandardMethodCodec;

import java.util.HashMap;
import java.util.Map;

/** Platform channel for flutter/keyboard. */
public class KeyboardChannel {
    @NonNull public final MethodChannel channel;
    @Nullable public KeyboardStateProvider stateProvider;

    @NonNull
    public final MethodChannel.MethodCallHandler methodCallHandler =
            new MethodChannel.MethodCallHandler() {
                // Last state read from the provider; empty until one has been read.
                Map<Long, Long> keyboardState = new HashMap<>();

                @Override
                public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                    // Without a provider, every call, whatever its method name, gets the cached
                    // map back, which is empty unless an earlier call stored one.
                    if (stateProvider == null) {
                        result.success(keyboardState);
                        return;
                    }
                    String method = call.method;
                    switch (method) {
                        case "getKeyboardState":
                            {
                                try {
                                    // On IllegalStateException the assignment never happens, so
                                    // the cached map keeps its previous value and the caller gets
                                    // an error reply instead.
                                    keyboardState =
                                            KeyboardChannel.this.stateProvider.getKeyboardState();
                                } catch (IllegalStateException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                                result.success(keyboardState);
                                break;
                            }
                        default:
                            // Reached only with a provider set; any other method name is answered
                            // with notImplemented.
                            result.notImplemented();
                    }
                }
            };

    public KeyboardChannel(@NonNull BinaryMessenger binaryMessenger) {
        channel =
                new MethodChannel(binaryMessenger, "flutter/keyboard", StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(methodCallHandler);
    }

    public interface KeyboardStateProvider {
        /**
         * Returns the current keyboard state.
         *
         * @throws IllegalStateException when the state cannot be read
         */
        Map<Long, Long> getKeyboardState();
    }

    public void setStateProvider(@Nullable KeyboardStateProvider handler) {
        stateProvider = handler;
    }
}
