/*
 * Reports a click as rapid when it comes within 500 ms of the last accepted click; rapid clicks
 * don't move that timestamp forward.
 */
package app.device2;

public class ClickThrottle {
    public static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // The absolute value also treats a clock that moved backward by less than 500 ms as rapid.
        if (Math.abs(currentTimeMillis - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
