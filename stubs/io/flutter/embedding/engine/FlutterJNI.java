// Stands in for the Flutter engine's native bridge (the Flutter embedding is not served by any
// registry). No Dart VM runs here, so it only records whether an engine is attached.
package io.flutter.embedding.engine;

public class FlutterJNI {
    private boolean attached;

    public boolean isAttached() {
        return attached;
    }

    void attachToNative() {
        attached = true;
    }

    void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
