/*
 * Reports whether a connection attempt succeeded or failed, with failure codes defined in Error.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.callback;

public interface ConnectCallback {
    interface Error{
        int ERROR_NETWORK_EXCEPTION = 1;  //网络异常
        int ERROR_SOCKET_EXCEPTION = 2;  //socket异常
    }

    //连接成功。
    void onConnectedSucceed();

    //连接失败。
    void onConnectedFailed(int failedCode);
}
