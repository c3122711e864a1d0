/*
 * Callbacks for connection success, failure with an error code, and disconnection. The codes are
 * AUTH_ERROR (401) and UNKNOWN_ERROR (0).
 */
package com.ximalaya.evtaria.kid.connection.listener;

/**
 * kid set后暴露给用户的listener回调接口
 */
public interface IConnectStateListener {
    int AUTH_ERROR = 401;
    int UNKNOWN_ERROR = 0;

    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 连接失败
     */
    void onConnectFail(int errorCode);

    /**
     * 连接断开
     */
    void onDisconnected();

    public static final class Companion {
        public static final int UNKNOWN_ERROR = 0;
        public static final int AUTH_ERROR = 401;

        private Companion() {}
    }

    /**
     * Interface fields are implicitly static final, so this one shared Companion instance repeats
     * the same two codes.
     */
    Companion Companion = new Companion();
}
