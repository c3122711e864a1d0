/*
 * Video sink that, on the first frame only, posts a task to the main thread that logs the canvas
 * view's visible rect and reports the rotated frame size to the RenderCallback. Later frames are
 * ignored, and isPreview returns false.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

public class FirstRenderListener implements VideoSink {

    private static final String TAG = "FirstRenderListener";

    private BRTCAdaptCanvas canvas;
    private boolean isCalled;
    private Handler mainHandler;
    private final RenderCallback callback;

    public FirstRenderListener(RenderCallback renderCallback, BRTCAdaptCanvas canvas) {
        this.callback = renderCallback;
        this.canvas = canvas;
        isCalled = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {

        final int width = videoFrame.getRotatedWidth();
        final int height = videoFrame.getRotatedHeight();

        // isCalled is set after the first frame whether or not the post ran, so later frames skip
        // this block.
        if (!isCalled) {

            if (mainHandler != null) {
                // The view is read on the main thread as Android requires; width and height were
                // taken from the frame beforehand so the task never touches the frame.
                mainHandler.post(() -> {

                    if (canvas != null) {
                        BRTCVideoView adaptCanvas = (BRTCVloudCanvas) canvas.getCanvas();
                        Rect parentRect = new Rect();
                        adaptCanvas.getView().getGlobalVisibleRect(parentRect);
                        LogUtil.i(TAG, adaptCanvas.getAttachedName() + " first frame decoded, surface view(" + adaptCanvas.getView().hashCode() + ") visible rect: " + parentRect);
                        // An empty visible rect means the view is off screen or has no size, so
                        // the decoded frame may not show.
                        if (parentRect.isEmpty() || parentRect.width() == 0 || parentRect.height() == 0) {
                            LogUtil.w(TAG, "!!! Video frame may be looks black since visible rect is empty");
                        }
                    }

                    callback.onFrameSize(width, height, canvas);
                    // Clearing canvas after the callback drops this sink's reference to it.
                    canvas = null;

                });
            }
        }
        isCalled = true;
    }

    @Override
    public boolean isPreview() {
        return false;
    }
}
