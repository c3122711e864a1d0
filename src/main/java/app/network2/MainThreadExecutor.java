/*
 * Adapts a Handler into an Executor: every task is posted to the handler's thread, never run
 * inline.
 */
package app.network2;

import android.os.Handler;

import java.util.concurrent.Executor;

public class MainThreadExecutor {
    public final Executor executor;

    public MainThreadExecutor(Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }
}
