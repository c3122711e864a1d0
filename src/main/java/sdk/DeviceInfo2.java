/*
 * Contract for supplying device identifiers and an OkHttpClient. Every method is marked @Nullable,
 * so callers must handle a missing value.
 */
package sdk;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;

public interface DeviceInfo2 {

    @Nullable
    public String getAndroidId();

    @Nullable
    public String getDeviceId();

    @Nullable
    public String getBluetoothAddress();

    @Nullable
    public String getPreloadedChannelCode();

    @Nullable
    public String getSMID();

    @Nullable
    public String getOAID();

    @Nullable
    public OkHttpClient getOkHttpClient();

}
