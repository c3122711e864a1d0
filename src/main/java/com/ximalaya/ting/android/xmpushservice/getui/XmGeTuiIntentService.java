/*
 * GeTui SDK callback service that mostly logs SDK events to the "xmpushservice" logger. Two events
 * are forwarded as broadcasts with action PushConstants.getuiServiceName and an action-type extra:
 * a new client id, with the id attached, and an arrived notification.
 * XmGetuiLocalBroadCastReceiver in this package reads those broadcasts and either binds the id or
 * checks whether notifications are allowed. Failures while broadcasting are caught and printed, so
 * these callbacks do not throw.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import push.PushConstants;

import app.log3.LogManager;

public class XmGeTuiIntentService extends GTIntentService {
    /**
     * Log tag shared by every log call in this service.
     */
    public String logTag = "GetuiXmPushManager";
          
    @Override  
    public void onReceiveServicePid(Context context, int pid) {
        LogManager.getLogger("xmpushservice").debug(logTag, "onReceiveServicePid -> " + pid);
    }  
          
    @Override  
    public void onReceiveClientId(Context context, String clientid) {
        // The action type "onReceiveClientId" must match the literal that the receiver compares
        // against, and the client id travels under PushConstants.clientIdKey.
        try {
            Intent getuiUpdateIntent = new Intent();
            getuiUpdateIntent.setAction(PushConstants.getuiServiceName);
            getuiUpdateIntent.putExtra(PushConstants.getuiActionType, "onReceiveClientId");
            getuiUpdateIntent.putExtra(PushConstants.clientIdKey, clientid);
            // Only receivers holding the permission named by the package name plus
            // PushConstants.receivePermission get this broadcast.
            context.sendBroadcast(getuiUpdateIntent, context.getPackageName() + PushConstants.receivePermission);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  
          
    @Override  
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogManager.getLogger("xmpushservice").debug(logTag, "onReceiveMessageData");
    }  
          
    @Override  
    public void onReceiveOnlineState(Context context, boolean online) {
        LogManager.getLogger("xmpushservice").debug(logTag, "onReceiveOnlineState -> " + (online?"online":"offline"));
    }  
          
    @Override  
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogManager.getLogger("xmpushservice").debug(logTag, "onReceiveCommandResult -> " + cmdMessage);
    }  
  
    @Override  
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {  
        // A null message is dropped before logging, since every getter below would fail on it.
        if (msg == null) {
            return;
        }
        LogManager.getLogger("xmpushservice").debug(logTag, "onNotificationMessageArrived -> "
                + "appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId()
                + "\nmessageid = " + msg.getMessageId()
                + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId()
                + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
        try {
            Intent getuiUpdateIntent = new Intent();
            getuiUpdateIntent.setAction(PushConstants.getuiServiceName);
            // No message fields are attached, so the receiver reacts only to the event itself.
            getuiUpdateIntent.putExtra(PushConstants.getuiActionType, "onNotificationMessageArrived");
            context.sendBroadcast(getuiUpdateIntent, context.getPackageName() + PushConstants.receivePermission);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }  
  
    /**
     * Clicks are not handled here.
     */
    @Override  
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        
    }  
}
