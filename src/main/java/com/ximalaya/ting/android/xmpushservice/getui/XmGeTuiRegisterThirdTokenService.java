/*
 * Service that hands a token from a third-party push vendor to the GeTui SDK. startRegisterService
 * starts it with the token in the "tokenId" extra. onStartCommand then wraps a non-empty token in
 * a MessageBean of type "token" and queues it on MessageManger.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.igexin.assist.MessageBean;
import com.igexin.assist.action.MessageManger;

import app.log3.LogManager;

public class XmGeTuiRegisterThirdTokenService extends Service {

	/**
	 * 将第三方厂商的push_token交给个推
	 */
	public static void startRegisterService(Context context,String tokenStr)
    {
        // Failures while starting or logging are caught and printed, so callers are not
        // interrupted.
        try {
            Intent intent = new Intent();
            intent.setClass(context, XmGeTuiRegisterThirdTokenService.class);
            intent.putExtra("tokenId", tokenStr);
            context.startService(intent);
            LogManager.getLogger("xmpushservice").debug("GetuiXmPushManager", "ThirdToken -> "+tokenStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			String tokenId = intent.getStringExtra("tokenId");
			try {
				// Null or empty tokens are skipped without error.
				if (!TextUtils.isEmpty(tokenId)) {
					MessageBean bean = new MessageBean(this, "token", tokenId);
					MessageManger.getInstance().addMessage(bean);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}

		// After being killed, the system does not restart the service with this intent.
		return START_NOT_STICKY;

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
