/*
 * Base DeviceInfo2 whose seven getters all return null, so a subclass overrides only the values it
 * can supply and the rest read as absent. The class is abstract yet declares no abstract method.
 */
package sdk;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;

public abstract class DefaultDeviceInfo implements DeviceInfo2 {

    @Override
    @Nullable
    public String getAndroidId() {
        return null;
    }

    @Override
    @Nullable
    public String getDeviceId() {
        return null;
    }

    @Override
    @Nullable
    public String getBluetoothAddress() {
        return null;
    }

    @Override
    @Nullable
    public String getPreloadedChannelCode() {
        return null;
    }

    @Override
    @Nullable
    public String getSMID() {
        return null;
    }

    @Override
    @Nullable
    public String getOAID() {
        return null;
    }

    @Override
    @Nullable
    public OkHttpClient getOkHttpClient() {
        return null;
    }
}
