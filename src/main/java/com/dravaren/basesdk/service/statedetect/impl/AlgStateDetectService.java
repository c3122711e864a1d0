package com.dravaren.basesdk.service.statedetect.impl;

import android.content.Context;

import com.dravaren.basesdk.recognize.alg.VTStateDetector;
import com.dravaren.basesdk.service.statedetect.IAlgStateDetectService;
import com.dravaren.basesdk.service.statedetect.UploadInfo;

/**
 * 状态检测算法服务类
 * 该类实现了 IAlgStateDetectService 接口，负责参数初始化与帧状态检测。
 */
public class AlgStateDetectService implements IAlgStateDetectService {
    private static final String TAG = "AlgStateDetectService";

    private VTStateDetector vtStateDetector; // 状态检测对象，用于进行具体的状态检测操作
    private int mPreviewWidth; // 预览宽度
    private int mPreviewHeight; // 预览高度

    private boolean mFingerSupportFlag = true; // 是否支持手指
    private boolean mOfflineFingerFlag = false; // 离线手指标记
    private int stateMode = 0; // 状态模式
    private int mDeviceState = 0; // 设备状态

    /**
     * One instance is reused by every detectFrame call, so each returned result is overwritten by
     * the next frame. Copy the fields out if they must outlive it.
     */
    public UploadInfo uploadInfo = new UploadInfo(); // 上传信息对象，保存检测结果

    /**
     * 检测输入帧
     * 该方法用于检测输入的图像帧，并返回检测结果。
     * 
     * @param buffer 输入的图像帧数据
     * @return UploadInfo 返回上传的检测结果信息
     */
    @Override
    public UploadInfo detectFrame(byte[] buffer) {
        // Clearing first keeps an earlier frame's image and size out of a frame that uploads
        // nothing. It also yields an all-zero result when no detector exists yet.
        uploadInfo.reset(); // 重置上传信息

        // 如果存在状态检测对象
        if (vtStateDetector != null) {
            // 进行帧检测，获取检测结果
            int result = vtStateDetector.detect(buffer);
            uploadInfo.dState = result; // 设置检测状态
            // mDeviceState is 1 only for the first frame after reInit(). It is cleared right
            // after, so the flag reaches the detector exactly once.
            vtStateDetector.updateImgState(result, mDeviceState); // 更新图像状态

            // 设备状态重置
            if (mDeviceState == 1) {
                mDeviceState = 0;
            }

            // 构建上下文并获取状态信息
            int state = vtStateDetector.buildContext();
            // 根据状态值进行手指支持判断
            if (state == 2) {
                // Upload target 2 survives only with finger support on and offline finger off.
                // Otherwise it drops to 0, and no image is extracted.
                if (mFingerSupportFlag && !mOfflineFingerFlag) {
                    // 保持原状态
                } else {
                    state = 0; // 不支持手指
                }
            } else if (state == 3) {
                // Under the same condition, target 3 becomes 1 rather than 0, so an image is still
                // attached.
                if (!mFingerSupportFlag || mOfflineFingerFlag) {
                    state = 1; // 如果不支持手指或离线手指，状态标记为1
                }
            }

            // 设置上传信息中的检测状态和内容
            uploadInfo.uploadDst = state;
            uploadInfo.algContextJson = vtStateDetector.getJson();

            // 如果需要上传，则提取图像数据
            if (state != 0) {
                uploadInfo.imgData = vtStateDetector.getImage(buffer);
                // The size is read from static fields of VTStateDetector after getImage has run
                // for this buffer.
                uploadInfo.width = VTStateDetector.retWidth;
                uploadInfo.height = VTStateDetector.retHeight;
            }
            return uploadInfo;
        }
        return uploadInfo; // 返回上传信息
    }

    /**
     * 初始化参数
     * 该方法用于初始化状态检测相关的各种参数，其余参数取默认值。
     * 
     * @param w 宽度
     * @param h 高度
     * @param eye_disThres 距离阈值
     * @param eye_qualityThres_H 质量阈值上限
     * @param eye_qualityThres_L 质量阈值下限
     * @param md 模式
     */
    @Override
    public void initParams(int w, int h, int eye_disThres, int eye_qualityThres_H, int eye_qualityThres_L, int md) {
        // Defaults: the four angle thresholds are 0, space and general quality are 4000 each, and
        // brightness is 800.
        initParams(w, h, eye_disThres, eye_qualityThres_H, eye_qualityThres_L, md,
                0, 0, 0, 0, 4000, 4000, 800);
    }

    /**
     * 初始化参数
     * 该方法用于初始化状态检测相关的更详细的参数。
     * 
     * @param w 宽度
     * @param h 高度
     * @param eye_disThres 距离阈值
     * @param eye_qualityThres_H 质量阈值上限
     * @param eye_qualityThres_L 质量阈值下限
     * @param md 模式
     * @param pitch_angle 俯仰角度
     * @param yaw_angle 偏航角度
     * @param roll_angle 翻滚角度
     * @param yaw_pitch_angle 偏航与俯仰角度
     * @param space_qualityThres 空间质量阈值
     * @param qualityThres 质量阈值
     * @param brightThres 亮度阈值
     */
    @Override
    public void initParams(int w, int h, int eye_disThres, int eye_qualityThres_H, int eye_qualityThres_L, int md,
                           int pitch_angle, int yaw_angle, int roll_angle, int yaw_pitch_angle, int space_qualityThres, int qualityThres, int brightThres) {
        mPreviewWidth = w;
        mPreviewHeight = h;

        // 如果状态检测对象为空，则创建新的对象
        if (vtStateDetector == null) {
            // The detector is built only on the first call. Later calls update the stored preview
            // size but not the detector's thresholds.
            vtStateDetector = new VTStateDetector(w, h, eye_disThres, eye_qualityThres_H, eye_qualityThres_L, md,
                    pitch_angle, yaw_angle, roll_angle, yaw_pitch_angle, space_qualityThres, qualityThres, brightThres);
        }
    }

    // 获取当前算法版本
    @Override
    public String getVersion() {
        return "1.0";
    }

    // 标记设备状态，下一帧检测后重置
    @Override
    public void reInit() {
        mDeviceState = 1;
    }

    // 设置卡模式
    @Override
    public void setCardMode(int stateMode) {
        // Forwards only on a change. stateMode starts at 0, so mode 0 is never sent until another
        // mode has been set. Needs initParams first.
        if (this.stateMode != stateMode) {
            this.stateMode = stateMode;
            vtStateDetector.setCardMode(stateMode);
        }
    }

    // 更新手指支持状态
    @Override
    public void updateFingerSupportFlag(boolean mFingerSupportFlag) {
        this.mFingerSupportFlag = mFingerSupportFlag;
    }

    // 更新离线手指状态
    @Override
    public void updateOfflineFingerFlag(boolean mOfflineFingerFlag) {
        this.mOfflineFingerFlag = mOfflineFingerFlag;
    }

    @Override
    public void start(Context context) {
    }

    @Override
    public void stop() {
    }
    @Override
    public void updateBrsState(String keyName, String keyVal) {
        // This and the two methods below require initParams to have created the detector.
        vtStateDetector.updateBrsState(keyName, keyVal);  
    }
    @Override
    public void updateBrsState(String keyName, String keyVal, int requestType) {
        vtStateDetector.updateBrsState(keyName, keyVal, requestType);  
    }
    // 更新FDS的状态
    @Override
    public void updateFdsState(int keyName, int keyVal) {
        vtStateDetector.updateFdsState(keyName, keyVal);  
    }
}
