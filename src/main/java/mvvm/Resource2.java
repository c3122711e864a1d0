package mvvm;

/**
 * A loaded value or the error that loading it gave, as posted to LiveData.
 */
public class Resource2<T> {
    public T data;
    public Throwable error;

    public Resource2<T> success(T data) {
        this.data = data;
        this.error = null;
        return this;
    }

    public Resource2<T> error(Throwable error) {
        this.error = error;
        return this;
    }

    public Resource2<T> setData(T data) {
        this.data = data;
        return this;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
