/*
 * Mutable result of checking one frame, cleared with reset and then refilled.
 */
package com.dravaren.basesdk.service.statedetect;

/**
 * 检测信息
 */
public class UploadInfo {
    public int dState; // 检测返回值
    public int uploadDst; // 上传目标，0 不上传
    public byte[] imgData; // 图像数据
    public int width = 0; // 图像宽度
    public int height = 0; // 图像高度
    public String algContextJson; // 上下文json

    /**
     * Returns every field to its default, so a reused instance carries nothing over from the
     * previous frame.
     */
    public void reset() {
        dState = 0;
        uploadDst = 0;
        imgData = null;
        width = 0;
        height = 0;
        algContextJson = null;
    }
}
