package com.ximalaya.ting.android.xmtrace.model;

/**
 * 绑定在视图上的埋点数据及其所属模块。
 */
public class WrapModuleData {
    public Object module;
    public Object data;

    public WrapModuleData(Object module, Object data) {
        this.module = module;
        this.data = data;
    }
}
