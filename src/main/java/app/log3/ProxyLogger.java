/*
 * Forwards each log call to a replaceable delegate and drops the call when the delegate is null;
 * the shared instance delegates to logcat.
 */
package app.log3;

public class ProxyLogger implements Logger2 {
    /**
     * Public and unsynchronized; assigning null silences this logger rather than making it fail.
     */
    public Logger2 delegate;

    /**
     * Being volatile lets the double-checked creation in getInstance publish a fully built
     * instance to other threads.
     */
    public volatile static ProxyLogger instance;

    public static ProxyLogger getInstance() {
        if (instance == null) {
            synchronized (ProxyLogger.class) {
                if (instance == null) {
                    instance = new ProxyLogger(new LogcatLogger());
                }
            }
        }
        return instance;
    }

    public ProxyLogger(Logger2 delegate) {
        this.delegate = delegate;
    }


    @Override
    public void warn(String tag, String content) {
        if (delegate != null) {
            delegate.warn(tag, content);
        }
    }

    @Override
    public void error(String tag, String content) {
        if (delegate != null) {
            delegate.error(tag, content);
        }
    }

    @Override
    public void debug(String tag, String content) {
        if (delegate != null) {
            delegate.debug(tag, content);
        }
    }

    @Override
    public void info(String tag, String content) {
        if (delegate != null) {
            delegate.info(tag, content);
        }
    }
}
