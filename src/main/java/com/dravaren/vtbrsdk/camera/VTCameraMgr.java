/*
 * Chooses the preview size and the camera ID, then opens the camera controller the caller
 * supplies. Sizes given at construction take priority and are also written to DeviceConfig;
 * otherwise DeviceConfig's own preview size is used. closeCamera acts on the controller from the
 * most recent startCamera.
 */
package com.dravaren.vtbrsdk.camera;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.utils.DeviceConfig;

/**
 *
 * Title: VTCameraMgr
 * <p>
 * Description: 该类主要负责对业务层输出的抽象相机类AbstractVTCameraCtrl对象进行管理调度。
 */
public class VTCameraMgr {
    private static final String TAG = VTCameraMgr.class.getSimpleName();
    private int preWidth;
    private int preHeight;
    private AbstractVTCameraCtrl mCameraCtrl;

    public VTCameraMgr(int width,int height) {
        this.preWidth = width;
        this.preHeight = height;
    }

    /**
     * 关闭相机资源
     */
    public void closeCamera(){
        // Does nothing if startCamera has not been called yet.
        if(mCameraCtrl != null){
            mCameraCtrl.closeCamera();
        }
    }

    /**
     * 开启相机资源
     */
    public void startCamera(AbstractVTCameraCtrl customCameraCtrl, AbstractVTCameraCtrl.ICameraPreviewCallback callback) {
        if (customCameraCtrl instanceof VTCameraCtrl) {
            LogUtils.d(TAG, "<initCamera> use VTCamera");
        }
        // Replaces any earlier controller without closing it. A null controller would fail at
        // openCamera below.
        mCameraCtrl = customCameraCtrl;

        //获取要使用的相机和设置宽高
        int previewHeight = 0;
        int previewWidth = 0;
        // If either stored dimension is 0, both come from DeviceConfig. For example, a manager
        // built with (1280, 0) uses DeviceConfig's width and height, not 1280.
        if (preHeight==0 || preWidth== 0) {
            previewHeight = DeviceConfig.get().getPreviewHeight();
            previewWidth = DeviceConfig.get().getPreviewWidth();
        } else {
            previewHeight = preHeight;
            previewWidth = preWidth;
            // Records the caller's size in DeviceConfig before the camera opens.
            DeviceConfig.get().setCustomPreviewWidth(previewWidth);
            DeviceConfig.get().setCustomPreviewHeight(previewHeight);
        }
        LogUtils.d(TAG, "width = " + previewWidth + " height = " + previewHeight);
        mCameraCtrl.openCamera(DeviceConfig.get().getCameraId(), previewWidth, previewHeight, callback);
    }

}
