/*
 * Static entry points that either call DUHelper directly or route work to a bound service through
 * a single-thread executor. fetchId chooses the path by the enabled flag. On the service path it
 * queues a ServiceCallTask, which writes its answer into result under lock. Because the task runs
 * later, fetchId returns whatever result holds at that moment.
 */
package app.deviceid;

import android.content.Context;
import android.os.Looper;

import cn.shuzilm.core.DUHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceIdManager {


    // 锁
    public static final Lock lock = new ReentrantLock();
    // 任务线程池
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    // AIDL异步服务是否可用的标志
    public static boolean enabled = false;
    public static Context context = null;
    /**
     * Volatile, so a value written by the executor thread is seen by callers of fetchId on other
     * threads; it starts at 0 until the first service answer arrives.
     */
    public static volatile int result = 0;
    public static ServiceHolder serviceHolder = new ServiceHolder();

    /**
     * Returns its argument so that a caller can store and use the value in one expression.
     */
    public static int setResult(int result){
        DeviceIdManager.result = result;
        return result;
    }

    public static void collectAsync(final Context context, String appId, String token, final int options, final IdCallback callback) {
        // Forwards all arguments plus a fixed trailing 2 to DUHelper.W.
        DUHelper.W(context, appId, token, options, callback, 2);
    }

    /**
     * Gives the calling thread a Looper if it has none, because DUHelper.b0 is only called when
     * the thread has one.
     */
    public static void prepareAndRun(Context context, String appKey) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (Looper.myLooper() != null) {
            DUHelper.b0(context, appKey);
        }
    }

    /**
     * Without the service, asks DUHelper directly; otherwise queues a service call
     * and returns the last stored result.
     */
    public static int fetchId(String tagId, String reTagName){
        // The flag is read once into a local, so a concurrent change cannot make the check and the
        // branch disagree.
        boolean enabled = DeviceIdManager.enabled;
        try {
            if (!enabled) {
                return DUHelper.g0(tagId, reTagName);
            }
            // The task only queues here, so the value returned below is from an earlier call: on
            // the first service call it is still 0.
            DeviceIdManager.executor.execute(new ServiceCallTask(tagId, reTagName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceIdManager.result;
    }

}
