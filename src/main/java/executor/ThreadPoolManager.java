package executor;

import com.ximalaya.ting.kid.jsapi.jssdk.util.ThreadPool;

/**
 * The shared background pool, as one instance; the work runs on the js sdk's ThreadPool.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable command) {
        ThreadPool.execute(command);
    }
}
