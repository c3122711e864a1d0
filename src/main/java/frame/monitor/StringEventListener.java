/*
 * Receives named events, with a success flag on the second form.
 */
package frame.monitor;

public  interface StringEventListener {
    void onEvent(String name);
    void onEventWithFlag(String s, boolean success);
}
