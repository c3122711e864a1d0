/*
 * Routes error, debug and info calls to a replaceable Logger2 delegate when one is set, and
 * otherwise writes to Android's Log, filtered by a numeric level and the enabled flag. Each method
 * reads the delegate field once into a local, so a concurrent setDelegate cannot turn it null
 * between the check and the call.
 */
package app.logger;

import android.util.Log;

/**
 * 日志实现使用委托模式
 */
public class DelegatingLogger implements Logger2 {
    public Logger2 delegate;
    public boolean enabled;
    public int level = 2;//默认开启DEBUG级别日志

    @Override
    public void error(String tag, Exception e) {
        Logger2 delegate=this.delegate;
        if(delegate!=null){
            delegate.error(tag,e);
            return;
        }

        if (level < 0) return;
        // With a null exception, a fresh Throwable's null message is logged as the text "null"
        // through String.valueOf.
        if (enabled) Log.e(tag, String.valueOf((e == null ? new Throwable() : e).getMessage()));
    }

    @Override
    public void debug(String tag, String log) {
        Logger2 delegate=this.delegate;
        if(delegate!=null){
            delegate.debug(tag,log);
            return;
        }

        if (level < 2) return;
        if (enabled) Log.d(tag, log);
    }

    @Override
    public void info(String tag, String log) {
        Logger2 delegate=this.delegate;
        if(delegate!=null){
            delegate.info(tag,log);
            return;
        }

        // Info needs level 3 or more, so at the default of 2 info is dropped while debug and error
        // still pass.
        if (level < 3) return;
        if (enabled) Log.i(tag, log);
    }

    public void setDelegate(Logger2 delegate) {
        this.delegate = delegate;
    }
}
