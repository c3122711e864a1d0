/*
 * Keeps a non-null value in its own AtomicReference. dispose swaps in null and hands the old value
 * to release, and a null reference means the object is disposed.
 */
package reactive.disposable;

import java.util.concurrent.atomic.AtomicReference;

import checks.ObjectChecks;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    public ReferenceDisposable(T value) {
        super(ObjectChecks.requireNonNull(value, "value is null"));
    }

    public abstract void release(T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several racing callers receive the value, so release runs
            // once.
            T value = getAndSet(null);
            if (value != null) {
                release(value);
            }
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }
}
