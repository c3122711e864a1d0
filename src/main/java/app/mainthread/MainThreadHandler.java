/*
 * Static helpers for the main thread: running a task there at once or by posting it, delayed
 * posting, and cancelling runnables grouped under a target object in a shared map of weak
 * references. Lookups treat a null or empty map as nothing registered.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainThreadHandler {
    public static ConcurrentMap<WeakReference<Object>, CopyOnWriteArrayList<WeakReference<Runnable>>> callbacksByTarget;
    /**
     * Keys are compared by their referents using equals in a linear scan; keys whose referent was
     * collected are skipped, so a collected target is never found.
     */
    public static WeakReference<Object> findKey(Object target){
        if (null == callbacksByTarget || callbacksByTarget.size() == 0) return null;
        Set<WeakReference<Object>> keys = callbacksByTarget.keySet();
        for (WeakReference<Object> obj: keys){
            Object inner = obj.get();
            if (null != inner && inner.equals(target)){
                return obj;
            }
        }
        return null;
    }

    public static void removeCallbacksFor(Object object){
        if (null == object) return;
        WeakReference<Object> key = findKey(object);
        if (null == key) return;
        CopyOnWriteArrayList<WeakReference<Runnable>> list = callbacksByTarget.get(key);
        if (null == list || list.size() == 0) return;
        // Each runnable that is still alive is removed from the main handler's queue, cleared
        // references are passed over, and then the whole entry is dropped.
        for (WeakReference<Runnable> runnableRef: list){
            if (null != runnableRef && null != runnableRef.get()){
                MainThreadHandler.getMainHandler().removeCallbacks(runnableRef.get());
            }
        }
        callbacksByTarget.remove(key);
    }

    public static void runOnMain(Runnable task) {
        if (null == task) return;
        // On the main thread the task runs synchronously before this returns; on any other thread
        // it is queued to run later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    public static class MainHandlerHolder {
        public static final Handler HANDLER = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return HANDLER;
        }
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    public static void postDelayed2(Runnable task, long delayMs) {
        // This always queues, even when called on the main thread.
        MainThreadHandler.getMainHandler().postDelayed(task, delayMs);
    }
}
