package viewmodel;

/**
 * One state of a value loaded into LiveData: fresh (nothing asked yet), loading, loaded or
 * failed. The payment view models post these and observer.ResourceObserver dispatches them.
 */
public class Resource<T> {
    private final boolean loading;
    private final boolean success;
    private final T data;
    private final Throwable error;

    /** Fresh state: not loading and not done, so a refresh may start. */
    public Resource() {
        this(false, false, null, null);
    }

    /** Loading state when {@code loading} is true, else the same as a fresh one. */
    public Resource(boolean loading) {
        this(loading, false, null, null);
    }

    /** Loaded state holding {@code data}. */
    public Resource(T data) {
        this(false, true, data, null);
    }

    /** Failed state holding {@code error}. */
    public Resource(Throwable error) {
        this(false, false, null, error);
    }

    private Resource(boolean loading, boolean success, T data, Throwable error) {
        this.loading = loading;
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return error != null;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
