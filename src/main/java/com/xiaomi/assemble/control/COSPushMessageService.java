/*
 * Handles PushService message callbacks and holds the static handler that COSAppPushMessageService
 * also calls; each override runs the base handling, then routes the message through
 * processRecvMessage.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.xiaomi.mipush.sdk.COSPushHelper;

import s4.a_2;
import s4.b;
import s4.e_2;

public class COSPushMessageService extends PushService {
    private static final String TAG = "ASSEMBLE_PUSH-cpms";

    /**
     * Logs the message only when COSPushConfig.DEBUG is set; the tag parameter lets each caller
     * mark its own log entries.
     */
    public static void processRecvMessage(Context context, final String tag, Object message) {
        if (COSPushConfig.DEBUG) {
            Log.i(tag, "recv message:" + message);
        }
        // Only an e_2 message is forwarded, as the value of its h(), to COSPushHelper; a_2 and b
        // messages get nothing beyond the optional log.
        if (!(message instanceof a_2)) {
            if (message instanceof e_2) {
                // 透传消息。
                e_2 e = (e_2)message;
                COSPushHelper.onPassThoughMessageCome(context, e.h());
            } else if (message instanceof b) {
                b b = (b) message;
            }
        }
    }

    @Override
    public void processMessage(Context context, a_2 appmessage) {
        super.processMessage(context, appmessage);
        processRecvMessage(context, TAG, appmessage);
    }

    @Override
    public void processMessage(Context context, e_2 pushmessage) {
        super.processMessage(context, pushmessage);
        processRecvMessage(context, TAG, pushmessage);
    }

    @Override
    public void processMessage(Context context, b notificationmessage) {
        super.processMessage(context, notificationmessage);
        processRecvMessage(context, TAG, notificationmessage);
    }
}
