/*
 * Single callback that receives a flag saying whether the app is now in the foreground.
 */
package com.ximalaya.ting.kid.listener;

public interface IAppForeground {

    void onForeground(boolean isForeground);
}
