// Stands in for CameraX's camera controller (androidx.camera, not served by Maven Central), on a
// device without a camera: it keeps the selector and the enabled use cases, and a capture fails
// through the callback with "camera closed".
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.util.concurrent.Executor;

public abstract class CameraController {

    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 1 << 1;

    final Context mContext;
    private CameraSelector mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private int mEnabledUseCases = IMAGE_CAPTURE | IMAGE_ANALYSIS;

    CameraController(Context context) {
        mContext = context;
    }

    public CameraSelector getCameraSelector() {
        return mCameraSelector;
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        mCameraSelector = cameraSelector;
    }

    public void setEnabledUseCases(int useCaseFlags) {
        mEnabledUseCases = useCaseFlags;
    }

    public void takePicture(ImageCapture.OutputFileOptions outputFileOptions, Executor executor,
            final ImageCapture.OnImageSavedCallback imageSavedCallback) {
        final boolean enabled = (mEnabledUseCases & IMAGE_CAPTURE) != 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                imageSavedCallback.onError(new ImageCaptureException(
                        ImageCaptureException.ERROR_CAMERA_CLOSED,
                        enabled ? "No camera is bound" : "ImageCapture disabled", null));
            }
        });
    }
}
