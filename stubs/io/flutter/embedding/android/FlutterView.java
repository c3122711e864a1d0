// Stands in for the Flutter embedding's FlutterView (not served by any registry): a layout that
// holds its render surface and the engine it shows.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine flutterEngine;

    public FlutterView(Context context, FlutterTextureView flutterTextureView) {
        super(context);
        addView(flutterTextureView);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }
}
