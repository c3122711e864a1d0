// Stands in for the Flutter engine's ActivityControlSurface (the Flutter embedding is not served
// by any registry): keeps the one app component the engine is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;

public class ActivityControlSurface {
    private ExclusiveAppComponent<Activity> component;

    public void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle) {
        if (component != null && component != exclusiveActivity) {
            component.detachFromFlutterEngine();
        }
        component = exclusiveActivity;
    }

    public void detachFromActivity() {
        component = null;
    }
}
