/*
 * Factory for disposables: fromRunnable rejects a null Runnable and wraps it, and empty returns a
 * shared no-op instance.
 */
package reactive.disposable;

import checks.ObjectChecks;

import disposableimpl.NoOpDisposable;

public final class Disposables {
    public static Disposable fromRunnable(final Runnable run) {
        ObjectChecks.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

    public static Disposable empty() {
        return NoOpDisposable.INSTANCE;
    }
}
