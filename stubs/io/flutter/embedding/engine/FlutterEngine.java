// Stands in for the Flutter engine (the Flutter embedding is not served by any registry). It runs
// no Dart code: it owns the channels the app talks to, and a DartExecutor that delivers messages
// between handlers registered on this side.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final FlutterJNI flutterJNI;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface();

    public FlutterEngine(Context context) {
        this(context, FlutterInjector.instance().flutterLoader(),
                FlutterInjector.instance().getFlutterJNIFactory().provideFlutterJNI(),
                new PlatformViewsController(), null, true);
    }

    public FlutterEngine(Context context, FlutterLoader flutterLoader, FlutterJNI flutterJNI,
                         PlatformViewsController platformViewsController, String[] dartVmArgs,
                         boolean automaticallyRegisterPlugins) {
        if (!flutterLoader.initialized()) {
            flutterLoader.startInitialization(context.getApplicationContext());
        }
        this.flutterJNI = flutterJNI;
        flutterJNI.attachToNative();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    public void destroy() {
        activityControlSurface.detachFromActivity();
        flutterJNI.detachFromNativeAndReleaseResources();
    }
}
