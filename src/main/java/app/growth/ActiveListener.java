/*
 * Single-method callback that receives a boolean flag named isAutoActive.
 */
package app.growth;

public interface ActiveListener {
    void onActive(boolean isAutoActive);
}
