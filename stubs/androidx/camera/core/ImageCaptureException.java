// Stands in for CameraX's capture error (androidx.camera, not served by Maven Central).
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    public static final int ERROR_CAMERA_CLOSED = 3;

    private final int mImageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        mImageCaptureError = imageCaptureError;
    }
}
