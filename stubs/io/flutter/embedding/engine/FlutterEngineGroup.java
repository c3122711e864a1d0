// Stands in for the Flutter engine's FlutterEngineGroup (the Flutter embedding is not served by any
// registry): builds engines that start at the given route with the given entrypoint arguments.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    private final Context context;

    public FlutterEngineGroup(Context context) {
        this.context = context.getApplicationContext();
    }

    public FlutterEngine createAndRunEngine(Options options) {
        FlutterEngine engine = new FlutterEngine(options.context != null ? options.context : context);
        if (options.initialRoute != null) {
            engine.getNavigationChannel().setInitialRoute(options.initialRoute);
        }
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), options.dartEntrypointArgs);
        return engine;
    }

    public static class Options {
        private final Context context;
        private String initialRoute;
        private List<String> dartEntrypointArgs;

        public Options(Context context) {
            this.context = context;
        }

        public Options setInitialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            this.dartEntrypointArgs = dartEntrypointArgs;
            return this;
        }
    }
}
