/*
 * Share task for the Cocos side, driven by the ShareTask flow. The result is read from a broadcast
 * rather than taken from the share callback. After the base class starts the share, onPostExecute
 * registers a one-shot receiver for the "com.ximalaya.ting.kid.cocos.share" action. That receiver
 * turns the broadcast extras into a NativeResponse and passes it to invokeCallback.
 */
package com.ximalaya.ting.kid.jsapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.kid.share.ShareContent;

import org.json.JSONObject;

@Keep
public class CocosShareTask extends ShareTask {
    private final Activity mActivity;
    private final String mCallback;

    public CocosShareTask(FragmentActivity fragmentActivity, String callback) {
        super(fragmentActivity);
        this.mCallback = callback;
        this.mActivity = fragmentActivity;
    }

    @Override
    public boolean allowShareDescAd() {
        return false;
    }

    @Override
    public void invokeCallback(Object response) {
        if (!TextUtils.isEmpty(this.mCallback)) {
        }
    }

    @Override
    public Object obtainCallbackResponse(int code, String message, JSONObject request) {
        // A null message becomes "", so the NativeResponse never carries a null message.
        message = message == null ? "" : message;
        return new NativeResponse<>(code, message, request);
    }

    @Override
    public void onPostExecute(final ShareContent shareRequest) {
        super.onPostExecute(shareRequest);
        // The receiver is registered only after super.onPostExecute has started the share, and it
        // is tied to mActivity.
        IntentFilter intentFilter = new IntentFilter("com.ximalaya.ting.kid.cocos.share");
        this.mActivity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ximalaya.ting.kid.cocos.share".equals(intent.getAction())) {
                    // The receiver unregisters itself on the first matching broadcast, so only one
                    // share result is handled per task.
                    CocosShareTask.this.mActivity.unregisterReceiver(this);
                    // The default failure code is -1. getInt returns 0 when "code" is absent, and
                    // a failure reported with code 0 keeps -1, so 0 stays reserved for success.
                    int code = -1;
                    Object response;
                    BaseBundle extras = intent.getExtras();
                    if (extras != null) {
                        boolean success = extras.getBoolean("success");
                        String result = extras.getString("result");
                        int resultCode = extras.getInt("code");
                        if (success) {
                            CocosShareTask task = CocosShareTask.this;
                            response = task.obtainCallbackResponse(0, "", task.getJsCallbackRequest(shareRequest));
                        } else {
                            CocosShareTask task = CocosShareTask.this;
                            if (resultCode != 0) {
                                code = resultCode;
                            }
                            response = task.obtainCallbackResponse(code, result, task.getJsCallbackRequest(shareRequest));
                        }
                    } else {
                        // A broadcast without extras is reported as -1 with the message "empty
                        // bundle".
                        CocosShareTask task = CocosShareTask.this;
                        response = task.obtainCallbackResponse(-1, "empty bundle", task.getJsCallbackRequest(shareRequest));
                    }
                    CocosShareTask.this.invokeCallback(response);
                }
            }
        }, intentFilter);
    }

}
