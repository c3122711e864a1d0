package com.ximalaya.ting.android.apmbase.debugger;

/**
 * APM 模块挂载的调试会话。
 */
public interface IDebugSession {
}
