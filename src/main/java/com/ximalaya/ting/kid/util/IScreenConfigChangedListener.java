package com.ximalaya.ting.kid.util;

import android.content.res.Configuration;

/**
 * 定义一个用于监听屏幕配置变化的接口。
 * 该接口提供了一个方法，当屏幕宽度发生变化时被调用。
 */
public interface IScreenConfigChangedListener {

    /**
     * 当屏幕宽度变化时被调用。
     * 该方法允许实现者对屏幕宽度变化做出响应，例如动态调整UI布局。
     *
     * @param newConfig 新的配置信息，包含了屏幕宽度变化的具体数值。
     */
    void onScreenWidthChanged(Configuration newConfig);

}
