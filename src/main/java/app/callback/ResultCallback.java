/*
 * Callback interface reporting a boolean outcome together with a layout id and string data.
 */
package app.callback;

public interface ResultCallback {
    void onResult(boolean state, String layoutId, String data);
}
