/*
 * Adds version and client headers to every OkHttp request that passes through it. The version
 * comes from the app manifest meta-data key BJHLLivePlayerCoreVersion, which the constructor reads
 * once and caches in a field.
 */
package com.baijiayun.livecore.network.retrofit.interceptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiayun.livecore.utils.LPSdkVersionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private String version;
    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
        version = getVersion();
    }

    /**
     * Reads the manifest only while version is empty, so later calls return the cached value. If
     * the package lookup fails, the error is printed and version keeps its previous value.
     */
    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                version = appInfo.metaData.getString("BJHLLivePlayerCoreVersion");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header() replaces any header of the same name already on the request. User-Agent joins
        // the system http.agent property and the SDK version with '|'.
        Request request = chain.request()
                .newBuilder()
                .header("version", version)
                .header("VERSION-CODE","20230918")
                .header("User-Agent", System.getProperty("http.agent") + "|" + LPSdkVersionUtils.getSdkVersion())
                .build();
        return chain.proceed(request);
    }
}
