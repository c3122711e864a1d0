/*
 * Registers a method handler on the flutter/deferredcomponent channel of the given engine and
 * keeps a map from string keys to lists of pending results, which starts empty.
 */
package io.flutter.embedding.engine.systemchannels;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import flutter.engine.FlutterEngineConfig;
import deferredcomponents.DeferredComponentManager;
import engine.FlutterEngine2;
import messaging.MethodCall;
import messaging.MethodChannel;
import messaging.StandardMethodCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method channel on flutter/deferredcomponent. No deferred component manager is
 * available, so incoming calls are left unanswered.
 */
public class DeferredComponentChannel {
    @NonNull
    public Map<String , List<MethodChannel.Result>> loadingUnits;
    @NonNull
    public final MethodChannel channel;

    @NonNull
    @VisibleForTesting
    public final MethodChannel.MethodCallHandler methodCallHandler =
            new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                    getManager(DeferredComponentChannel.this);
                }
            };

    public DeferredComponentChannel(@NonNull FlutterEngine2 dartExecutor) {
        this.loadingUnits = new HashMap<>();
        this.channel = new MethodChannel(dartExecutor, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE);

        this.channel.setMethodCallHandler(methodCallHandler);

        // The registry is fetched and its value discarded; only what getInstance and getRegistry
        // do themselves has any effect.
        FlutterEngineConfig.getInstance().getRegistry();
    }

    public static DeferredComponentManager getManager(DeferredComponentChannel deferredComponentChannel) {
        return null;
    }
}
