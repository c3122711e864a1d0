/*
 * Throwable is caught, so an absent or incompatible library leaves only a printed stack trace and
 * run returns normally.
 */
package app.deviceid;

/**
 * Loads the native library "du".
 */
public class LibraryLoader implements Runnable {
    @Override
    public void run() {
        try {
            System.loadLibrary("du");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
