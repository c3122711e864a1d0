// Stands in for the Flutter engine's FlutterLoader (the Flutter embedding is not served by any
// registry). There are no engine libraries to load, so it only remembers that it was started.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    private boolean initialized;

    public void startInitialization(android.content.Context applicationContext) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }
}
