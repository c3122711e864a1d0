/*
 * Carries one event from SDK to app: its type, activity and book id.
 */
package com.velvalix.frame.diandu.event;

import android.app.Activity;

/**
 * function : sdk与app之间的事件通讯
 */

public class SdkEvent {

    public static final int EVENT_SHOW_BUY_TIP = 1;

    public int eventType;
    public Activity activity;
    public String bookId;
}
