package com.xiaomi.assemble.control;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.xiaomi.mipush.sdk.HWPushHelper;

/**
 * Receives HMS token and pass-through message callbacks.
 */
public class HmsPushService extends HmsMessageService {

    private static final String TAG = "ASSEMBLE_PUSH-hps";

    /**
     * When an app calls the getToken method to apply for a token from the server,
     * if the server does not return the token during current method calling, the server can send the token through this method later.
     * This method can also be called when the token is updated.
     * <p>
     * 此方法用于接收下发的token。
     * 如果在调用getToken方法时，由于权限问题或网络异常未能及时返回token，会在此方法中返回token。
     *
     * @param token token
     */
    @Override
    public void onNewToken(String token) {
        // A non-empty token takes the same path as getToken(), so it is cached in sToken and
        // uploaded with this service as the context.
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) {
            HmsPushManager.uploadTokenIfNeed(this, token);
        }
    }


    /**
     * This method is used to receive downlink messages. You can parse messages and process service logic as required.
     * <p>
     * 此方法用于接收透传消息。
     * 可以解析消息，处理自己的业务逻辑。
     *
     * @param message RemoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Log.i(TAG, "message received..." + message.getMessageId());

        // A message with empty data is only logged and never forwarded.
        if (message.getData().length() > 0) {
            HWPushHelper.notifyHmsPassThoughMessageArrived(this, message.getData());

        }
    }

}
