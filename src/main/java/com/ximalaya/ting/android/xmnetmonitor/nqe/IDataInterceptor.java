/*
 * Receives diagnosis results and connection type changes, and supplies the app version and the
 * device token.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

public interface IDataInterceptor {
    void onDiagnoseResult(NetworkQuality networkQualitybean);

    void onConnectionTypeChanged(int networkType);

    String getVersion();//当前app版本号

    String getDeviceToken();
}
