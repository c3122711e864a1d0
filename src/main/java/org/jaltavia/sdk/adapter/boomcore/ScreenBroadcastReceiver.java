/*
 * Links a broadcast to the capture activity. When the assistant activity announces it was created,
 * the receiver hands that activity the BRTCScreenCapture this receiver was built with. The
 * activity then asks the user for screen-recording permission.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    BRTCScreenCapture capture;

    public ScreenBroadcastReceiver(BRTCScreenCapture brtcScreenCapture) {
        this.capture = brtcScreenCapture;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(55072);
        // The action is matched ignoring case. Any other action does nothing beyond the paired
        // AppMethodBeat calls.
        if (intent.getAction().equalsIgnoreCase("BRTCScreenCapture.OnAssistantActivityCreated")) {
            // The activity is read from a static field, so it must be set before this broadcast
            // arrives; if it is still null, the broadcast is ignored.
            if(null != BRTCScreenCapture.captureActivity){
                BRTCScreenCapture.BRTCScreenCaptureActivity brtcScreenCaptureActivity =
                        BRTCScreenCapture.captureActivity;
                BRTCScreenCapture.captureActivity.screenCapture = capture;
                // The manager is stored on the capture object and fetched only while it is null,
                // so later broadcasts reuse it.
                if(null == brtcScreenCaptureActivity.screenCapture.projectionManager) {
                    brtcScreenCaptureActivity.screenCapture.projectionManager = (MediaProjectionManager) brtcScreenCaptureActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }
                // 请求录屏权限
                brtcScreenCaptureActivity.startActivityForResult(brtcScreenCaptureActivity.screenCapture.projectionManager.createScreenCaptureIntent(), 1001);
            }
        }
        AppMethodBeat.o(55072);
    }
}
