/*
 * Static helpers for the SDK. Two methods check whether camera and microphone access has been
 * granted. One sends a log message both to the native Logging report and to LogUtil at a matching
 * level. One converts a VideoFrame to JPEG bytes by going from I420 to NV21 and then compressing
 * with YuvImage. The methods keep no state and do not call each other.
 */
package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.core.content.ContextCompat;

import com.baijiayun.Logging;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvHelper;
import com.baijiayun.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BRTCUtils {

    /**
     * 检测是否有camera权限
     *
     * @param context Context
     * @return true：有，false：无
     */
    public static boolean hasCameraPermission(Context context) {
        // This only reads the current grant state; it never asks the user for the permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测是否有麦克风权限
     *
     * @param context Context
     * @return true：有，false：无
     */
    public static boolean hasMicPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logging.report runs for every severity. The switch then writes to LogUtil only for error,
     * info, warning and verbose, so any other severity is reported but not logged locally.
     */
    public static void reportAndLogout(Logging.Severity severity, String tag, String message) {
        Logging.report(severity, tag, message);
        switch (severity) {
            case LS_ERROR:
                LogUtil.e(tag, message);
                break;
            case LS_INFO:
                LogUtil.i(tag, message);
                break;
            case LS_WARNING:
                LogUtil.w(tag, message);
                break;
            case LS_VERBOSE:
                LogUtil.v(tag, message);
                break;
        }
    }

    /**
     * Returns the JPEG bytes of the frame. The quality value goes straight to
     * YuvImage.compressToJpeg, which takes 0 to 100.
     */
    public static byte[] videoFrameToJpegByteArray(VideoFrame videoFrame, int quality) {
        // toI420 yields a buffer that this method must release. It is released only after its
        // planes and dimensions are last read.
        VideoFrame.I420Buffer buffer = videoFrame.getBuffer().toI420();
        int ySize = buffer.getStrideY() * buffer.getHeight();
        // With 640x480, Y stride 640, U/V strides 320: Y is 307200 bytes, chroma 76800+76800,
        // total 460800. Chroma rows are rounded up for odd heights.
        int uvColorLength = buffer.getStrideU()*((buffer.getHeight() + 1) / 2) + buffer.getStrideV()*((buffer.getHeight() + 1) / 2);
        int outputSize = ySize + uvColorLength;

        // U and V planes are swapped so the interleaved output is in NV21 order
        ByteBuffer combine = ByteBuffer.allocateDirect(outputSize);
        YuvHelper.I420ToNV12(buffer.getDataY(), buffer.getStrideY(), buffer.getDataV(), buffer.getStrideV(), buffer.getDataU(), buffer.getStrideU(), combine, buffer.getWidth(), buffer.getHeight());

        byte[] bufferBuffer = new byte[outputSize];
        // rewind sets the position back to 0, so get copies the whole direct buffer from its first
        // byte into the heap array that YuvImage takes.
        combine.rewind();
        combine.get(bufferBuffer);

        YuvImage yuvImage = new YuvImage(bufferBuffer, ImageFormat.NV21, buffer.getWidth(), buffer.getHeight(), null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream(outputSize);
        yuvImage.compressToJpeg(new Rect(0, 0, buffer.getWidth(), buffer.getHeight()), quality, stream);
        buffer.release();
        return stream.toByteArray();
    }
}
