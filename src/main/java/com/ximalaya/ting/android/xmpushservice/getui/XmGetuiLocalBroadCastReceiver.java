/*
 * Receives the relay broadcasts sent by XmGeTuiIntentService and dispatches on their action-type
 * extra. A client-id event binds the id to the app through XmPushManager. A notification-arrived
 * event asks the registered message handler whether notifications are allowed. Intents with
 * another action, or with no type, are ignored.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmpushservice.XmPushManager;

import push.PushErrorCode;
import push.PushConstants;

import app.log3.LogManager;

public class XmGetuiLocalBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (!PushConstants.getuiServiceName.equals(intent.getAction())) {
            return;
        }
        String getuiActionType = intent.getStringExtra(PushConstants.getuiActionType);
        if (getuiActionType == null) {
            return;
        }
        if (getuiActionType.equals("onReceiveClientId")) {
            String userID = intent.getStringExtra(PushConstants.clientIdKey);
            // An empty client id is reported as a bind error event, but the binding below still
            // runs with it.
            if (TextUtils.isEmpty(userID)) {
                PushErrorCode.BIND_GETUI_LOG.logEvent("XmGetuiLocalBroadCastReceiver", "getui clientid empty");
            }
            LogManager.getLogger("xmpushservice").debug("XmPushManager", "XmGetuiLocalBroadCastReceiver clientid -> " + userID);
            // The client id is the only binding data passed here; the remaining arguments are
            // null.
            XmPushManager.getInstance().bindApp(1, context, userID, null,
                    null, null);
        } else if (getuiActionType.equals("onNotificationMessageArrived")
                && XmPushManager.getInstance().getMessageHandler() != null) {
            // Skipped when no message handler has been set on XmPushManager.
            XmPushManager.getInstance().getMessageHandler().isNotificationAllowed(context);
        }
    }
}
