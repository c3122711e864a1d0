// Stands in for the phone's back camera (a device, not to be had here), through Robolectric's camera
// shadow: it is the one camera there is, and each preview frame it hands the app (NV21, at the preview
// size the app set) shows, in the middle of a white picture, a QR code of the text given to show(),
// drawn with the zxing library the app itself decodes with.
package shadows.device;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class QrCamera extends ShadowCamera {
    private static volatile String text;
    @RealObject private Camera camera;

    /** The camera looks at a QR code of text from now on. */
    public static void show(String qrText) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        addCameraInfo(0, info);
        text = qrText;
    }

    /** The screen shows the app's camera previews (Robolectric draws no TextureView: their surfaces are handed as a device's display does). */
    public static void showPreviews(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ((TextureView) view).setSurfaceTexture(surface);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            showPreviews(((ViewGroup) view).getChildAt(i));
        }
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback != null && text != null) {
            new Handler(Looper.myLooper()).postDelayed(() -> callback.onPreviewFrame(frame(), camera), 100);
        }
    }

    private byte[] frame() {
        Camera.Size size = getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 0x80);
        try {
            int side = Math.min(w, h) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        nv21[(top + y) * w + left + x] = 0;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return nv21;
    }
}
