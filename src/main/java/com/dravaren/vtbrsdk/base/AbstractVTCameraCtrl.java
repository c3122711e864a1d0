/*
 * Contract for a camera source that the SDK can swap in: a caller opens a camera with a desired
 * preview size and receives raw frames through the callback until it closes the camera.
 */
package com.dravaren.vtbrsdk.base;

/**
 *
 * Title: AbstractVTCameraCtrl
 * <p>
 * Description: 抽象的相机控制层，用于提供自定义的相机类型切入，便于接入方灵活支持自研相机至该库里，
 * 如果不需要自定义SDK控制的相机，则不需要实现该类，SDK默认使用内置的相机（android Camera1）
 */
public abstract class AbstractVTCameraCtrl {

    public abstract void openCamera(int cameraId,int previewWidth,int previewHeight,ICameraPreviewCallback callback);

    public abstract void closeCamera();

    public abstract int getCustomPreviewWidth();
    public abstract int getCustomPreviewHeight();

    /**
     * Receives each preview frame as a byte array along with the frame's width and height.
     */
    public interface ICameraPreviewCallback {
        void onPreview(byte[] data, int width, int height);
    }
}
