package com.dravaren.vtbrsdk.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.util.List;

/**
 * Opens a camera through the android.hardware.Camera API and hands every preview frame (NV21) to
 * the callback, at the supported size nearest to the one asked for.
 */
class VTCamera1 {
    private static final String TAG = "VTCamera1";

    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;

    public synchronized void openCamera(int cameraId, int previewWidth, int previewHeight,
                                        final AbstractVTCameraCtrl.ICameraPreviewCallback callback) {
        closeCamera();
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes(), previewWidth, previewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
            }
            final Camera.Size used = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (callback != null && data != null) {
                        callback.onPreview(data, used.width, used.height);
                    }
                }
            });
            mSurfaceTexture = new SurfaceTexture(0);
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtils.e(TAG, "openCamera failed: " + e.getMessage());
            closeCamera();
        }
    }

    public synchronized void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || width <= 0 || height <= 0) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) width * height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
