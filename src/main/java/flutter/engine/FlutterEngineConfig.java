/*
 * Holds the loader, the JNI factory and the worker thread pool used to set up the Flutter engine,
 * as one lazily created process-wide instance. getInstance marks initialized and, on its first
 * call, builds a default config through Builder. Builder fields can be assigned directly, and
 * build fills in any that are still null before it constructs the config.
 */
package flutter.engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import vn.a_2;

import wn.d_2;

public final class FlutterEngineConfig {
    public static boolean initialized;
    public static FlutterEngineConfig instance;

    public static FlutterEngineConfig getInstance() {
        // Set on every call, including when the instance already exists.
        initialized = true;
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public d_2 loader;
    public ExecutorService executor;
    public FlutterJNI.Factory jni;

    public FlutterEngineConfig(final @NonNull d_2 loader, final @Nullable a_2 registry, final @NonNull FlutterJNI.Factory jni, final @NonNull ExecutorService executor) {
        this.loader = loader;
        this.jni = jni;
        this.executor = executor;
    }

    public @Nullable a_2 getRegistry() {
        return null;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public @NonNull d_2 getLoader() {
        return loader;
    }

    public @NonNull FlutterJNI.Factory getJni() {
        return jni;
    }

    /**
     * Builder used to collect various configuration parameters and create a {@code
     * FlutterEngineConfig}.
     */
    public static final class Builder {
        public d_2 loader;
        public FlutterJNI.Factory jni;
        public ExecutorService executor;

        public Builder() {
        }

        /**
         * Order matters: the default loader is built from the JNI factory's FlutterJNI and from
         * the executor, so both are filled in first.
         */
        public final void ensureDefaults() {
            if (jni == null) {
                jni = new FlutterJNI.Factory();
            }
            if (executor == null) {
                // A cached pool creates threads on demand and reuses idle ones.
                // WorkerThreadFactory is an inner class, so this Builder is its enclosing
                // instance.
                executor = Executors.newCachedThreadPool(new WorkerThreadFactory());
            }
            if (loader == null) {
                loader = new d_2(jni.provideFlutterJNI(), executor);
            }
        }

        /**
         * Build a config.
         * <p>
         * If the fields are not set, then defaults will be used in their place.
         */
        public FlutterEngineConfig build() {
            ensureDefaults();
            return new FlutterEngineConfig(loader, null, jni, executor);
        }

        /**
         * Simple incrementing {@link ThreadFactory} for naming and setting up threads used in the
         * {@link FlutterEngineConfig} {@link ExecutorService}.
         */
        public class WorkerThreadFactory implements ThreadFactory {
            public int threadIndex = 0;

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                // The post-increment numbers threads from zero: flutter-worker-0, then
                // flutter-worker-1, and so on.
                Thread newThread = new Thread(runnable, "flutter-worker" + "-" + threadIndex++);
                return newThread;
            }
        }
    }
}
