/*
 * Lazily created process-wide logger that forwards to a file logger only if the environment was
 * enabled when the instance was built; otherwise every call does nothing. Exceptions from the
 * wrapped logger are printed, not passed on.
 */
package app.log2;

import app.env.ResourceEnv;

public class LogManager implements Logger2 {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile LogManager instance;
    private Logger2 logger;

    private LogManager() {
        if (ResourceEnv.isEnabled()) {
            logger = new FileLogger();
        }
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void log(String str) {
        try {
            if (logger != null) {
                logger.log(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
