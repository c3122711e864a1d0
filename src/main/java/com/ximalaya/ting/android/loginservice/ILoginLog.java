package com.ximalaya.ting.android.loginservice;

/**
 * 登录模块的日志输出。
 */
public interface ILoginLog {

    void debug(String tag, String msg);
}
