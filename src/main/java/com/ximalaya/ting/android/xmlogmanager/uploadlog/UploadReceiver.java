/*
 * Listens for one broadcast action and starts a log upload when the prc extra names a process
 * other than the one Util.getProcessName reports for this context.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.manager.Util;

import app.logupload.LogUploadHandler;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ximalaya.ting.android.XMLog".equals(intent.getAction())) {
            String prc = intent.getStringExtra("prc");
            // A missing or empty prc is ignored, and so is a name equal to this process's own
            // name.
            if (TextUtils.isEmpty(prc)) return;
            if (prc.equals(Util.getProcessName(context))) {
                return;
            }
            LogUploadHandler.triggerUpload();
        }
    }
}
