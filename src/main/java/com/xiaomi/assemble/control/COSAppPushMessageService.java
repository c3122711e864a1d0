/*
 * Receives the three message callbacks of the AppPushService base class. Each override lets the
 * base class handle the message first, then passes the same object to
 * COSPushMessageService.processRecvMessage with this class's tag.
 */
package com.xiaomi.assemble.control;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;

import s4.a_2;
import s4.b;
import s4.e_2;

public class COSAppPushMessageService extends AppPushService{
    /**
     * Log tag handed to the shared handler so its debug output names this service.
     */
    private static final String TAG = "ASSEMBLE_PUSH-capms";

    @Override
    public void processMessage(Context context, a_2 appmessage) {
        super.processMessage(context, appmessage);
        COSPushMessageService.processRecvMessage(context, TAG, appmessage);
    }

    @Override
    public void processMessage(Context context, e_2 pushmessage) {
        super.processMessage(context, pushmessage);
        COSPushMessageService.processRecvMessage(context, TAG, pushmessage);
    }

    @Override
    public void processMessage(Context context, b notificationmessage) {
        super.processMessage(context, notificationmessage);
        COSPushMessageService.processRecvMessage(context, TAG, notificationmessage);
    }
}
