/*
 * Turns raw device tilt from OrientationEventListener into a four-step BRTCVideoRotation and
 * reports it to the listener whenever the step changes. It also tracks the display rotation:
 * onOrientationChanged refreshes it on each step change, while checkDisplayRotation can be polled
 * to notify when only the display rotation moved, passing the last stored video rotation. As an
 * OrientationEventListener it receives angles only after enable() is called.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.util.Utils;

public class DisplayOrientationDetector extends OrientationEventListener {

    private final static String TAG = "DisplayOrientationDetec";

    private final Context context;

    private OrientationListener listener;
    private int currentDisplayRotation = 0;
    private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

    /**
     * Creates a new instance of DisplayOrientationDetector.
     *
     * @param context the context
     */
    public DisplayOrientationDetector(Context context) {
        super(context);
        this.context = context;
    }

    private int getDisplayRotation() {
        return Utils.getDisplayRotation(context);
    }

    /**
     * 根据设备方向进行旋转角度计算
     */
    private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int orientation) {

        // Ninety-degree buckets around the axes: 46-135 gives 270, 136-225 gives 180, 226-315
        // gives 90, and 0-45 or 316-359 stay at 0; e.g. an angle of 100 maps to 270.
        BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        if (45 < orientation && orientation <= 135) {
            brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
        } else if (135 < orientation && orientation <= 225) {
            brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
        } else if (225 < orientation && orientation <= 315) {
            brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        }
        return brtcVideoRotation;
    }

    /**
     * 判断屏幕方向
     */
    public void checkDisplayRotation() {
        int newRotation = getDisplayRotation();

        // Compares against the value last stored by either this method or onOrientationChanged.
        if (currentDisplayRotation != newRotation) {
            Log.d(TAG, "-----Display rotation changed from " + currentDisplayRotation + " to " + newRotation);
            currentDisplayRotation = newRotation;
            if (listener != null)
                listener.onOrientationUpdated(brtcVideoRotation);
        }
    }

    /**
     * 获取设备方向，有可能是竖边朝上/朝下，也有可能是横边（左手/右手）朝上/朝下
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // Android reports an unknown angle when the device lies flat; skipping it keeps the last
        // rotation instead of mapping it to 0.
        if (orientation == ORIENTATION_UNKNOWN) return;

        BRTCDef.BRTCVideoRotation videoRotation = toBRTCVideoRotation(orientation);

        // Notifies only when the bucket changes, so small movements within one bucket produce no
        // callback.
        if (brtcVideoRotation != videoRotation) {
            int newRotation = getDisplayRotation();
            Log.d(TAG, "-----onOrientationChanged, orientation = " + orientation + ", BRTCVideoRotation changed from " + brtcVideoRotation + " to " + videoRotation + ", current display rotation: " + newRotation);
            currentDisplayRotation = newRotation;
            brtcVideoRotation = videoRotation;
            if (listener != null)
                listener.onOrientationUpdated(videoRotation);
        }
    }

    /**
     * 屏幕旋转回调接口
     */
    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }
}
