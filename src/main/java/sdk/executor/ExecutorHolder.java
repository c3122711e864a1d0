package sdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background threads of the device-identity SDK: one for requests and one that writes files in
 * order.
 */
public final class ExecutorHolder {
    public static final Executor executor = Executors.newCachedThreadPool();

    public static final Executor saveFileExecutor = Executors.newSingleThreadExecutor();
}
