/*
 * Single-method callback that receives a device ID string, which may be null.
 */
package app.deviceid;

public interface IdCallback {
    public void onResult(String deviceId);
}
