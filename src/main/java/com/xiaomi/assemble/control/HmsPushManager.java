/*
 * Requests a push token from HmsInstanceId on a background thread and sends it through
 * uploadTokenIfNeed to HWPushHelper, XmPushManager and XmGeTuiRegisterThirdTokenService on the
 * main thread. The token, the handler and the instance returned by newInstance are static and
 * shared. A failed request reports the error, sets HWPushHelper's need-connect flag and is re-run
 * after growing delays a limited number of times. HmsPushService.onNewToken feeds the same upload
 * path.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.HWPushHelper;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiRegisterThirdTokenService;

import push.PushPlatform;

import java.lang.ref.WeakReference;

public class HmsPushManager implements AbstractPushManager {
    private static final String TAG = "ASSEMBLE_PUSH-hpm";
    private static final int HMS_VERSION = 30000000;

    private static final int MAX_RETRY_COUNT = 3;
    private static final int[] RETRY_DELAY = {
            2 * 1000,
            4 * 1000,
            8 * 1000
    };
    private static final String HMS_GET_TOKEN_ERROR = "HmsGetTokenError";

    private static final int RETRY_INTERVAL = 2 * 1000;
    private static final int ERROR_CLIENT_API_INVALID = 907135003;
    @SuppressWarnings("CanBeFinal")
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static volatile HmsPushManager sInstance;
    /**
     * Holds the last token passed to uploadTokenIfNeed; once it is set, register re-uploads it
     * instead of requesting a new one.
     */
    private static volatile String sToken;
    private static final int TIMEOUT_CACHE_REGISTER = 10 * 1000;

    /**
     * Only ever incremented, so the three retries are spent over the instance's lifetime, not per
     * register call.
     */
    private int mRetryCount;
    private Context mContext;
    private WeakReference<Activity> mRefActivity;
    private Runnable mCacheRegister;

    private HmsPushManager(Context context) {
        mContext = context.getApplicationContext();
    }


    public static HmsPushManager newInstance(Context context) {
        if (sInstance == null) {
            synchronized (HmsPushManager.class) {
                sInstance = new HmsPushManager(context);
            }
        }
        return sInstance;
    }



    public static void initActivity(Activity activity) {
        Log.w(TAG, "init activity forbidden, because ALLOW_UPDATE_DIALOG is false.");
    }




    @Override
    public void register() {

        Log.i(TAG, "register version: " + HMS_VERSION);
        // Without an app id, neither a token request nor an upload happens.
        if (TextUtils.isEmpty(HmsPushConfig.HMS_APP_ID)) {
            Log.w(TAG, "Fail: not config hms app id.");
            return;
        }
        doRegister();
    }




    @Override
    public void unregister() {
        Log.i(TAG, "Hms unregister");
        // A null token removes every pending runnable, including scheduled retries and uploads
        // that have not yet run.
        sHandler.removeCallbacksAndMessages(null);
        HWPushHelper.setNeedConnect(false);
    }

    private void doRegister() {
        if (TextUtils.isEmpty(sToken)) {
            getToken();
        } else {
            uploadTokenIfNeed(mContext, sToken);
        }
    }


    private Context getHmsContext() {
        if (mRefActivity != null && mRefActivity.get() != null) {
            return mRefActivity.get();
        }
        return mContext;
    }

    private void getToken() {
        // A new thread per call keeps the blocking token request off the main thread, including
        // calls made from retry runnables posted to the main handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "Hms get token call");
                    final String token = HmsInstanceId.getInstance(getHmsContext()).getToken(HmsPushConfig.HMS_APP_ID, "HCM");
                    // An empty token is neither uploaded nor retried; a later token can still
                    // arrive through HmsPushService.onNewToken.
                    if (!TextUtils.isEmpty(token)) {
                        uploadTokenIfNeed(mContext, token);
                    }

                } catch (ApiException exception) {
                    Log.w(TAG, "getToken failed.", exception);
                    int statusCode = exception.getStatusCode();
                    HWPushHelper.reportError(HMS_GET_TOKEN_ERROR, statusCode);
                    // The need-connect flag is set before any retry decision, so it stays set when
                    // the device is offline or out of retries, until a successful upload clears
                    // it.
                    HWPushHelper.setNeedConnect(true);
                    // For this status code no retry is scheduled.
                    if (statusCode != ERROR_CLIENT_API_INVALID) {
                        if (!HWPushHelper.hasNetwork(mContext)) {
                            return;
                        }
                        if (mRetryCount < MAX_RETRY_COUNT) {
                            // Post-increment passes the old count, so failures one, two and three
                            // wait 2000, 4000 and 8000 ms; a fourth failure finds the count at 3
                            // and stops.
                            retryConnect(mRetryCount++);
                        } else {
                            Log.i(TAG, "Hms connect fail, but retry too many times, stop retry");
                        }
                    }
                }
            }
        }.start();
    }

    private void retryConnect(int retryIndex) {
        long delayTime = getDelay(retryIndex);
        Log.i(TAG, "Hms connect fail, retryIndex: " + retryIndex + " delay:" + delayTime);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getToken();
            }
        }, delayTime);
    }

    /**
     * Indexes past the table reuse the last delay, so index 5 gives 8000 ms.
     */
    private long getDelay(int retryCount) {
        long delay;
        if (retryCount < RETRY_DELAY.length) {
            delay = RETRY_DELAY[retryCount];
        } else {
            delay = RETRY_DELAY[RETRY_DELAY.length - 1];
        }
        return delay;
    }



    public static void uploadTokenIfNeed(final Context context, final String token) {
        sToken = token;
        HWPushHelper.setNeedConnect(false);
        // Uploads always run on the main thread: a call from the getToken thread is posted to
        // sHandler, while a main-thread call runs inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> {

                HWPushHelper.uploadToken(context, token);
                // 推送绑定厂商token
                XmPushManager.getInstance().bindManufacturerToken(context, PushPlatform.TYPE_HUAWEI, token);
                // 厂商通道Token上传到个推
                XmGeTuiRegisterThirdTokenService.startRegisterService(context, "HW_" + token);

            });
        } else {

            HWPushHelper.uploadToken(context, token);
            // 推送绑定厂商token
            XmPushManager.getInstance().bindManufacturerToken(context, PushPlatform.TYPE_HUAWEI, token);
            // 厂商通道Token上传到个推
            XmGeTuiRegisterThirdTokenService.startRegisterService(context, "HW_" + token);

        }
    }


    /**
     * Runs runJob at most once per instance, and later run calls return at once.
     */
    public abstract static class OnceRunnable implements Runnable {
        boolean hasRun;

        @Override
        public void run() {
            if (hasRun) {
                return;
            }
            hasRun = true;
            runJob();
        }

        public abstract void runJob();
    }
}
