/*
 * Handles a broadcast whose action is "BRTCScreenCapture.OnAssistantActivityCreated" by binding
 * the static BRTCScreenCapture activity to the sender. It then starts the system screen-capture
 * permission request from that activity.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    public BRTCScreenCapture mSender;

    public ScreenBroadcastReceiver(BRTCScreenCapture sender) {
        mSender = sender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case, and any other broadcast is ignored.
        if (intent.getAction().equalsIgnoreCase(
                "BRTCScreenCapture.OnAssistantActivityCreated")) {
            // If the static activity is null, the broadcast is dropped. Otherwise request code
            // 1001 below is the code the activity's onActivityResult receives.
            if (BRTCScreenCapture.mScreenCaptureActivity != null) {
                BRTCScreenCapture.BRTCScreenCaptureActivity activity = BRTCScreenCapture.mScreenCaptureActivity;
                activity.mScreenCapture = mSender;
                // 1.实例化MediaProjetionManager
                if (mSender.mMediaProjectManager == null) {
                    // Fetched only when unset, then kept on the sender for later broadcasts.
                    mSender.mMediaProjectManager = (MediaProjectionManager) activity
                            .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }

                // 2.启动mMediaProjectManager的intent，启动之后 会回调 onActivityResult
                activity.startActivityForResult(
                        activity.mScreenCapture.mMediaProjectManager.createScreenCaptureIntent(),
                        1001);
            }
        }
    }
}
