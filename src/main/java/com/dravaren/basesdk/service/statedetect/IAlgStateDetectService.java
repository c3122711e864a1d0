package com.dravaren.basesdk.service.statedetect;

import com.dravaren.basesdk.service.base.IBaseService;

/**
 * 状态检测算法服务接口
 * 该接口提供了状态检测相关的服务功能。
 */
public interface IAlgStateDetectService extends IBaseService {
    /**
     * 初始化参数
     * 该方法用于初始化与状态检测相关的一些参数，其余参数取默认值。
     *
     * @param w 宽度参数，一般用于图像宽度。
     * @param h 高度参数，一般用于图像高度。
     * @param eye_disThres 距离阈值。
     * @param eye_qualityThres_H 质量阈值上限。
     * @param eye_qualityThres_L 质量阈值下限。
     * @param md 模式参数。
     */
    void initParams(int w, int h, int eye_disThres, int eye_qualityThres_H, int eye_qualityThres_L, int md);
    /**
     * 初始化参数
     * 该方法用于初始化与状态检测相关的更详细的一些参数。
     *
     * @param w 宽度参数，一般用于图像宽度。
     * @param h 高度参数，一般用于图像高度。
     * @param eye_disThres 距离阈值。
     * @param eye_qualityThres_H 质量阈值上限。
     * @param eye_qualityThres_L 质量阈值下限。
     * @param md 模式参数。
     * @param pitch_angle 俯仰角阈值。
     * @param yaw_angle 偏航角阈值。
     * @param roll_angle 翻滚角阈值。
     * @param yaw_pitch_angle 组合角度阈值。
     * @param space_qualityThres 空间质量阈值。
     * @param qualityThres 质量阈值。
     * @param brightThres 亮度阈值。
     */
    void initParams(int w, int h, int eye_disThres, int eye_qualityThres_H, int eye_qualityThres_L, int md,
                    int pitch_angle, int yaw_angle, int roll_angle, int yaw_pitch_angle, int space_qualityThres, int qualityThres, int brightThres);
    /**
     * 设置卡片模式
     * 该方法用于设置状态检测的卡片模式。
     *
     * @param mode 卡模式参数，用于指定卡片的模式。
     */
    void setCardMode(int mode);
    /**
     * 更新手指支持标记
     *
     * @param flag 是否支持手指的标记。
     */
    void updateFingerSupportFlag(boolean flag);
    /**
     * 更新离线手指标记
     *
     * @param flag 离线手指标记。
     */
    void updateOfflineFingerFlag(boolean flag);
    /**
     * 更新BRS状态
     *
     * @param state 状态名。
     * @param val 状态值。
     */
    void updateBrsState(String state,String val);
    /**
     * 更新BRS状态
     *
     * @param state 状态名。
     * @param val 状态值。
     * @param Type 更新类型。
     */
    void updateBrsState(String state,String val,int Type);
    /**
     * 检测帧
     * 该方法用于检测输入图像帧的状态。
     *
     * @param buffer 输入图像的数据缓冲区。
     * @return 返回检测结果的 UploadInfo 信息。
     */
    UploadInfo detectFrame(byte[] buffer);
     /**
     * 更新FDS状态
     * 该方法用于更新FDS的状态和对应的值。
     * @param state FDS的状态信息。
     * @param val FDS的值。
     */
    void updateFdsState(int state, int val);

     /**
     * 重新初始化
     * 该方法用于重新初始化状态检测服务。
     */
    void reInit();
}
