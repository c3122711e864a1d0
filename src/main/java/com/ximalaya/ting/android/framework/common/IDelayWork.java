/*
 * Contract UiDelayTask uses to read its delay flag, activity and deferred work.
 */
package com.ximalaya.ting.android.framework.common;

import android.app.Activity;

public interface IDelayWork {

    /**
     * 是否延时二次调用
     */
    boolean delayToSecond();

    Activity getContext();

    void doDelayWork();

}
