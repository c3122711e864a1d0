/*
 * Default camera source, which forwards open and close to a VTCamera1 instance. The preview size
 * it reports is whatever was given to its constructor, and it is unaffected by the size later
 * passed to openCamera.
 */
package com.dravaren.vtbrsdk.camera;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;

/**
 *
 * Title: VTCameraCtrl
 * <p>
 * Description: 内置的摄像画面获取控制类，用于为SDK提供摄像头画面数据。
 */
public class VTCameraCtrl extends AbstractVTCameraCtrl {
    private static final String TAG = "VTCameraCtrl";
    private int mPreviewWidth = 0;                  //期望的预览宽度
    private int mPreviewHeight = 0;                 //期望的预览高度
    private VTCamera1 mCamera1;
    private ICameraPreviewCallback  callback;

    /**
     * Leaves the reported preview size at 0 by 0.
     */
    public VTCameraCtrl() {
        mCamera1 = new VTCamera1();
    }

    @Override
    public void openCamera(int cameraId,int previewWidth,int previewHeight,ICameraPreviewCallback callback) {
        this.callback = callback;
        // The requested size and the callback go straight to VTCamera1. The fields that getCustom*
        // reads are not updated here.
        mCamera1.openCamera(cameraId , previewWidth,previewHeight,callback);
    }

    /**
     * 初始化VTCameraCtrl
     *
     * @param previewWidth  期望的预览宽度
     * @param previewHeight 期望的预览高度
     */
    public VTCameraCtrl(int previewWidth, int previewHeight) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mCamera1 = new VTCamera1();
    }

    @Override
    public void closeCamera() {
        mCamera1.closeCamera();
    }

    /**
     * Returns the value from the two-argument constructor, or 0 if the no-argument constructor was
     * used.
     */
    @Override
    public int getCustomPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public int getCustomPreviewWidth() {
        return mPreviewWidth;
    }
}
