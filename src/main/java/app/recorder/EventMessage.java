/*
 * A pooled event that carries an id and an argument array; obtain reuses an instance from a pool
 * of ten or creates a new one.
 */
package app.recorder;

import androidx.core.util.Pools;

public class EventMessage {

    public int what;                                                                        // 事件Id
    public Object[] args;                                                                   // 事件参数

    public static final Pools.SynchronizedPool<EventMessage> POOL = new Pools.SynchronizedPool<>(10);

    public static EventMessage obtain() {
        EventMessage message = POOL.acquire();
        if (message == null) {
            message = new EventMessage();
        }
        return message;
    }

    public static boolean recycle(EventMessage message) {
        if (message == null) {
            return false;
        }
        message.setWhat(0);
        // Calling the varargs setter with no arguments sets an empty array, not null.
        message.setArgs();
        // Returns false when the pool is full; releasing an instance that is already pooled makes
        // the androidx pool throw.
        return POOL.release(message);
    }

    public Object[] getArgs() {
        return args;
    }

    public int getWhat() {
        return what;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
