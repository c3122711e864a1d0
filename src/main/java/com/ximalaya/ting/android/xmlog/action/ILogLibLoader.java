package com.ximalaya.ting.android.xmlog.action;

/**
 * Loads the log writer's native library for Xlog.open. The Java writer needs none, so nothing is
 * asked of it yet.
 */
public interface ILogLibLoader {
}
