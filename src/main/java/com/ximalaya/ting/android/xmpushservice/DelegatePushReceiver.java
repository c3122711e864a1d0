/*
 * Receives MiPush callbacks and forwards each to the push manager's message handler when one is
 * set. On a notification arrival it parses the payload into XmPushModel, saves a PushStat and
 * schedules the receipt report after a random delay. On a register result it stores the
 * registration id and starts RegisterTokenTask. That task binds the id and any third-party SDK
 * token through the push manager off the main thread.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiRegisterThirdTokenService;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.XiaomiThirdSdkModel;
import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import push.PushPlatform;
import push.PushErrorCode;
import push.PushUtils;

import java.util.List;
import java.util.Random;

import app.log3.LogManager;

public class DelegatePushReceiver extends PushMessageReceiver {
    private static final String TAG = "DelegatePushReceiver";
    private static final int DEFAULT_PUSH_RECEIVE_DELAY = 180;
    /**
     * Upper bound in seconds for the random receipt-report delay. A value of 0 or less reports
     * with no delay.
     */
    public static int sPushReceiveDelay = DEFAULT_PUSH_RECEIVE_DELAY;

    /**
     * 接收命令结果
     * @param context
     * @param miPushCommandMessage
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null) {
            return;
        }
        LogManager.getLogger("xmpushservice").debug(TAG, "onCommandResult invoke， " + miPushCommandMessage.toString() );
        if (XmPushManager.getInstance().getMessageHandler() != null){
            XmPushManager.getInstance().getMessageHandler().handleCommandResult(context, miPushCommandMessage);
        }

    }

    /**
     * 通知消息到达时调用，延迟上报到达统计
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }

        LogManager.getLogger("xmpushservice").debug(TAG, "onNotificationMessageArrived invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());

        // miPushMessage.getContent() 是从我们服务器获取的数据，按照我们自定的格式进行json解析
        if (miPushMessage.getContent() != null) {
            try {
                XmPushModel model = XmPushManager.getGson().fromJson(miPushMessage.getContent(), XmPushModel.class);
                // The application context is used so the delayed stat does not hold the receiver's
                // short-lived context.
                final PushStat stat = new PushStat(context.getApplicationContext(), model.msgId, "xiaomi", model.recSrc, model.recTrack, model.url, model.sendTime);
                int delay = 0;
                if(sPushReceiveDelay > 0){
                    Random random = new Random();
                    // nextInt(n) + 1 gives 1..n seconds. With the default 180, the delay is
                    // between 1 and 180 seconds, passed on as milliseconds.
                    delay = random.nextInt(sPushReceiveDelay) + 1;
                }
                stat.save();
                PushStat.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        stat.statReceive();
                    }
                }, delay * 1000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (XmPushManager.getInstance().getMessageHandler() != null){
            XmPushManager.getInstance().getMessageHandler().handleNotificationArrived(context, miPushMessage);
        }
    }

    /**
     * 点击通知进入Activity时，调用
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }
        LogManager.getLogger("xmpushservice").debug(TAG, "onNotificationMessageClicked invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());
        // The handler is notified even when parsing fails; only the steps after the null check
        // depend on the model.
        XmPushModel model = PushUtils.parseXmPushModel(context, miPushMessage.getContent(), "xiaomi");

        if (XmPushManager.getInstance().getMessageHandler() != null){
            XmPushManager.getInstance().getMessageHandler().handleNotificationClicked(context, miPushMessage);
        }

        if(model == null){
            return;
        }
        XmPushManager.getInstance().getPushCallback();
    }

    /**
     * 处理透传（消息静默）
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }
        LogManager.getLogger("xmpushservice").debug(TAG, "onReceivePassThroughMessage invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());
        if (XmPushManager.getInstance().getMessageHandler() != null){
            XmPushManager.getInstance().getMessageHandler().handlePassThroughMessage(context, miPushMessage);
        }
    }

    /**
     * 接收推送token
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null) {
            return;
        }
        LogManager.getLogger("xmpushservice").debug(TAG, "onReceiveRegisterResult invoke， " + miPushCommandMessage.toString());
        if(XmPushManager.getInstance().getMessageHandler() != null){
            XmPushManager.getInstance().getMessageHandler().handleCommandReceived(context, miPushCommandMessage);
        }


        //设置别名
        MiPushClient.setAlias(context.getApplicationContext(), XmPushManager.getInstance().getDeviceId(),null );
        //设置订阅Topic

        MiPushClient.subscribe(context, "喜马拉雅FM", null);
        // Argument 0 is the registration id. Argument 1, when present, is JSON with a third-party
        // SDK brand and token, parsed later by RegisterTokenTask.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String thirdSdkInfo = null;
        if(arguments != null && arguments.size() > 1){
            thirdSdkInfo = arguments.get(1);
        }
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            LogManager.getLogger("xmpushservice").debug(TAG, "onReceiveRegisterResult register resultCode : " + miPushCommandMessage.getResultCode());
            // Result code 0 means success. Only then is the id stored under "register_id" in the
            // private "xm_push" preferences.
            if (miPushCommandMessage.getResultCode() == 0) {
                String regId = "";
                if (arguments != null && arguments.size() > 0) {
                    regId = arguments.get(0);
                }
                SharedPreferences sp = context.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
                sp.edit().putString("register_id", regId).apply();
                LogManager.getLogger("xmpushservice").debug(TAG, "小米 reg_id XiaoMiPushReceiver XIAOMI_PUSH_REG_ID:" + regId);
                LogManager.getLogger("xmpushservice").debug(TAG, "xiao push third sdk info:" + thirdSdkInfo);
                new RegisterTokenTask(context).execute(regId, thirdSdkInfo);
            } else {
                // A failed registration still runs the task with an empty id, so binding and its
                // error logging still happen.
                new RegisterTokenTask(context).execute("", thirdSdkInfo);
                PushErrorCode.REGISTER_PUSH_SDK_FAIL.logEvent(TAG, "resultCode : " + miPushCommandMessage.getResultCode());
            }
        }


    }

    /**
     * Binds the push registration with the server on an AsyncTask background thread. Expected
     * params are the registration id followed by the optional third-party info JSON.
     */
    public static class RegisterTokenTask extends AsyncTask<String, Void, Integer> {
        public Context context;

        public RegisterTokenTask(Context context) {
            this.context = context;
        }

        @Override
        public Integer doInBackground(String... params) {
            String regId = null;
            String brand = null;
            String thirdSdkToken = null;
            if (params != null) {
                if (params.length > 0 && params[0] != null) {
                    regId = params[0];
                }
                if (params.length > 1 && params[1] != null) {
                    String thirdSdkInfo = params[1];
                    // Malformed JSON is caught and leaves brand and token null, so binding goes on
                    // without them.
                    try {
                        XiaomiThirdSdkModel xiaomiThirdSdkModel = new Gson().fromJson(thirdSdkInfo, XiaomiThirdSdkModel.class);
                        if(xiaomiThirdSdkModel != null){
                            brand = xiaomiThirdSdkModel.brand;
                            thirdSdkToken = xiaomiThirdSdkModel.token;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            if(TextUtils.isEmpty(regId)){
                // An empty id is only logged. bindApp below still runs with it.
                PushErrorCode.BIND_XIAOMI_LOG.logEvent(TAG, "xiaomi regId empty");
            }
            XmPushManager.getInstance().bindApp(0, context, regId, brand, thirdSdkToken, null);
            String manufacturer = BaseDeviceUtil.getManufacturer();
            // The extra token registration and manufacturer binding run only on devices whose
            // manufacturer is "xiaomi" and only with a non-empty id.
            if(!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("xiaomi") && !TextUtils.isEmpty(regId)){
                XmGeTuiRegisterThirdTokenService.startRegisterService(context, "XM_" + regId);
                XmPushManager.getInstance().bindManufacturerToken(context, PushPlatform.TYPE_XIAOMI, regId);
            }
            // The Integer result is always null; the task reports nothing back.
            return null;
        }

    }

}
