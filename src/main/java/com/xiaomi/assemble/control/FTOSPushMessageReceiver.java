/*
 * Receives the registration id delivered by the PushClient SDK and hands it to three consumers:
 * FTOSPushHelper, XmPushManager tagged TYPE_VIVO, and XmGeTuiRegisterThirdTokenService.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.FTOSPushHelper;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiRegisterThirdTokenService;

import push.PushPlatform;

public class FTOSPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = FTOSPushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegId(Context context, String s) {

        Log.i(TAG, "vivo push onReceiveRegId regId = " + s);
        // A null or empty id reaches none of the consumers. For id "abc", the register service
        // receives "VV_abc".
        if (!TextUtils.isEmpty(s)) {
            FTOSPushHelper.uploadToken(context, s);
            // 推送绑定厂商token
            XmPushManager.getInstance().bindManufacturerToken(context, PushPlatform.TYPE_VIVO, s);
            // 厂商通道Token上传到个推
            XmGeTuiRegisterThirdTokenService.startRegisterService(context, "VV_" + s);
        }

    }
}
