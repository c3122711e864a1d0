// Stands in for the Flutter embedding's PlatformPlugin (not served by any registry): answers the
// platform channel for an activity until destroyed.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;
    private final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel, Object delegate) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.setPlatformMessageHandler(this);
    }

    public void updateSystemUiOverlays() {
        activity.getWindow().getDecorView().requestApplyInsets();
    }

    public void destroy() {
        platformChannel.setPlatformMessageHandler(null);
    }
}
