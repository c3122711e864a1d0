package observer;

import androidx.lifecycle.Observer;

import viewmodel.Resource;

/**
 * Observes a LiveData of Resource and hands each state to a ResultCallback: a loading state to
 * onStart and onLoading, a loaded value to onSuccess, a failure to onError, each of the last two
 * followed by onComplete and onFinish. A fresh Resource, neither loading nor done, calls nothing.
 */
public class ResourceObserver<T> implements Observer<Resource<T>> {

    public interface ResultCallback<T> {
        default void onStart() {
        }

        default void onLoading() {
        }

        void onSuccess(T data);

        void onError(Throwable e);

        default void onComplete() {
        }

        default void onFinish() {
        }
    }

    private final ResultCallback<T> callback;

    public ResourceObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(Resource<T> resource) {
        if (resource == null) {
            return;
        }
        if (resource.isLoading()) {
            callback.onStart();
            callback.onLoading();
            return;
        }
        if (resource.isSuccess()) {
            callback.onSuccess(resource.getData());
        } else if (resource.getError() != null) {
            callback.onError(resource.getError());
        } else {
            return;
        }
        callback.onComplete();
        callback.onFinish();
    }
}
