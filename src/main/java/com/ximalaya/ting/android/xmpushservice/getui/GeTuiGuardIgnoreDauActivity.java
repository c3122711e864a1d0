/*
 * Activity that, on creation, reports success to the push manager's guard listener when one is
 * set, then passes itself to the GeTui SDK's GTServiceManager.onActivityCreate.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

public class GeTuiGuardIgnoreDauActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPushGuardListener guardListener = XmPushManager.getInstance().getGuardListener();
        if (guardListener != null) {
            guardListener.onGuardSuccess();
        }
        // Called even when no guard listener is registered.
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}
