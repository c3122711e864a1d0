package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Minimal AsyncTask: doInBackground runs on the given executor, onPostExecute on the thread of the
 * handler or looper given at construction (the main thread by default). A cancelled task does not
 * deliver its result.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

  private final Handler handler;
  private volatile boolean cancelled;

  public AsyncTaskBase() {
    this(Looper.getMainLooper());
  }

  public AsyncTaskBase(Looper looper) {
    this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
  }

  public AsyncTaskBase(Handler handler) {
    this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
  }

  public abstract Result doInBackground(Params... params);

  public void onPostExecute(Result result) {
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  public final void cancel() {
    cancelled = true;
  }

  @SafeVarargs
  public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
    executor.execute(() -> {
      final Result result = doInBackground(params);
      handler.post(() -> {
        if (!cancelled) {
          onPostExecute(result);
        }
      });
    });
    return this;
  }
}
