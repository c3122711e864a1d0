/*
 * Gives the upload code an optional OkHttpClient, an enabled switch, the version name, and a
 * Global that describes the app and device.
 */
package app.logupload;

import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;

import okhttp3.OkHttpClient;

public interface LogConfig{
    /**
     * 返回上传使用的OkHttpClient
     * @return okhttpclient配置，为null时使用默认配置
     */
    OkHttpClient getOkHttpClient();

    boolean isEnabled();

    String getVersionName();

    Global getGlobal() throws Exception;
}
