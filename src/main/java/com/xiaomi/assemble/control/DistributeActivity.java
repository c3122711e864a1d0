/*
 * Handles a notification click on a background thread, then finishes. An intent with a
 * getui_message extra goes to the XmPushManager handler, PushUtils and Getui feedback. Any other
 * intent passes through COSPushHelper.convertMessage and may be stopped by the isExecClickCallback
 * extra. Otherwise its key_message MiPushMessage is delivered to an enabled PushMessageReceiver
 * subclass in this app.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.COSPushHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

import push.PushUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import app.log3.LogManager;

public class DistributeActivity extends Activity {

    private static final String KEY_IS_EXEC_CLICK_CALLBACK = "isExecClickCallback";
    private static final String TAG = "ASSEMBLE_PUSH-da";

    /**
     * Shared by all instances: a found receiver class is reused, while a failed search leaves it
     * null so the next call searches again.
     */
    private static Class<?> sClazz = null;

    // 获取第一个继承自PushMessageReceiver且已启用的Class。
    private PushMessageReceiver getPushMessageReceiver() {
        if (sClazz == null) {
            Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
            intent.setPackage(getPackageName());
            PackageManager pm = getPackageManager();
            // Only receivers in this package that answer the MiPush receive-message action are
            // considered, in the order the package manager returns them.
            List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 16384);
            for (ResolveInfo info : infos) {
                ActivityInfo ai = info.activityInfo;
                try {
                    // A receiver qualifies only if its class loads, extends PushMessageReceiver
                    // and is enabled; a load failure is logged and the loop moves on.
                    boolean isValid = ai != null && !TextUtils.isEmpty(ai.name)
                            && PushMessageReceiver.class.isAssignableFrom(Class.forName(ai.name))
                            && ai.enabled;

                    if (isValid) {
                        sClazz = Class.forName(ai.name);
                        break;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "find receive error", e);
                }
            }
        }
        if (sClazz != null) {
            try {
                // A new receiver is built on every call through the no-argument constructor; if
                // that throws, null is returned and no callback is made.
                return (PushMessageReceiver) sClazz.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "receive instance error", e);
            }
        }
        return null;
    }

    private void onGetuiClickMarkPoint(final Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            String gttask = getIntent().getStringExtra("gttask");
            String gtaction = getIntent().getStringExtra("gtaction");
            String clientId = PushManager.getInstance().getClientid(this);
            // The message id is the MD5 of task id, client id and a dash-free random UUID in base
            // 16; BigInteger drops leading zeros, so it may be shorter than 32 characters.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String message = gttask + clientId + uuid;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(message.getBytes(StandardCharsets.UTF_8));
            BigInteger bigInteger = new BigInteger(1, digest);
            String messageId = bigInteger.toString(16);
            LogManager.getLogger("xmpushservice").debug(TAG,"taskId = " + gttask + "   , gtAction = " + gtaction + "   , clientId = " + clientId +
                    "    , uuid = " + uuid + "   , messageId = " + messageId);
            // Feedback is sent only when gtaction is present; a non-numeric value makes parseInt
            // throw, which the catch below logs.
            if (null != gtaction) {
                int action = Integer.parseInt(gtaction);
                PushManager.getInstance().sendFeedbackMessage(this, gttask, messageId, action);
            }
        } catch (Exception e) {
            LogManager.getLogger("xmpushservice").debug(TAG,"e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * No layout is set; the dispatch runs on an AsyncTask worker thread and doDistribute calls
     * finish itself, so onCreate returns at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击后分发回调，之后结束
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            public Integer doInBackground(Integer... params) {
                doDistribute();
                return 0;

            }
        }.execute();


    }

    /**
     * 分发通知点击：个推消息交给个推处理，其余交给 PushMessageReceiver 回调
     */
    public void doDistribute() {
        LogManager.getLogger("xmpushservice").debug(TAG, "DistributeActivity doDistribute");
        Intent intent = getIntent();

        if (intent != null && (intent.getStringExtra("getui_message") != null)) {

            String messageId = getIntent().getStringExtra("getui_message");
            LogManager.getLogger("xmpushservice").debug(TAG,"getui_message = " + messageId);

            if (XmPushManager.getInstance().getMessageHandler() != null) {
                XmPushManager.getInstance().getMessageHandler().onMessageClicked(this, messageId);
            }
            XmPushManager.getInstance().getPushCallback();
            PushUtils.parseXmPushModel(getApplicationContext(), messageId, "getuiNew");

            onGetuiClickMarkPoint(intent);
            // Returning here keeps a Getui click from also reaching the MiPush receiver path.
            finish();
            return;

        }


        COSPushHelper.convertMessage(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key defaults to "true"; Boolean.valueOf accepts only "true" in any
                // letter case, so "false", "0" or "yes" all suppress the receiver callback.
                String isClickCallback = bundle.getString(KEY_IS_EXEC_CLICK_CALLBACK, "true");
                boolean isExecClick = Boolean.valueOf(isClickCallback);
                if (!isExecClick) {
                    // not execute click callback, to return
                    LogManager.getLogger("xmpushservice").debug(TAG, "not exec click");
                    finish();
                    return;
                }
            }
        }
        // Read after convertMessage has run on the intent; if the extra is absent, null is passed
        // on to the receiver unchanged.
        MiPushMessage miPushMsg = (MiPushMessage) getIntent().getSerializableExtra("key_message");
        PushMessageReceiver pushReceiver = getPushMessageReceiver(); // 获取继承自PushMessageReceiver的实例
        if (pushReceiver != null) {
            LogManager.getLogger("xmpushservice").debug(TAG,"callback onNotificationMessageClicked");
            pushReceiver.onNotificationMessageClicked(this, miPushMsg);
        }

        finish();
    }
}
