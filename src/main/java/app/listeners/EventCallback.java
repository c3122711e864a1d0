/*
 * Receives an event name together with an arbitrary value and an integer flag.
 */
package app.listeners;

public interface EventCallback
{
    void onEvent(String mainEvent, Object value, int flag);
}
