// Stands in for the Flutter embedding's ExclusiveAppComponent (not served by any registry).
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
