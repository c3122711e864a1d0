/*
 * Reports a thread's error with an id and flag, or a thread stall.
 */
package app.crash;

public interface ExceptionListener {
    void onThreadException(Thread thread, int id, String flag, Throwable error);
    void onThreadStall(Thread thread, int id);
}
