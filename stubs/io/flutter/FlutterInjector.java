// Stands in for the Flutter engine's FlutterInjector (the Flutter embedding is not served by any
// registry): hands out the one FlutterLoader and the factory of FlutterJNI.
package io.flutter;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader flutterLoader = new FlutterLoader();
    private final FlutterJNI.Factory flutterJNIFactory = new FlutterJNI.Factory();

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }

    public FlutterJNI.Factory getFlutterJNIFactory() {
        return flutterJNIFactory;
    }
}
