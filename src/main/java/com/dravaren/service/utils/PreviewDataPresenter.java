/*
 * Turns raw preview frames into the frame size that recognition uses, through a Cut that each
 * presenter builds from its frame width and height with one channel. init must run before
 * previewData, because init configures the Cut and returns its output size. previewData then
 * passes each frame through that configured Cut.
 */
package com.dravaren.service.utils;

import android.os.Environment;

import cn.dravaren.fdslite.Cut;

import com.dravaren.vtloginsdk.utils.DeviceConfig;

public class PreviewDataPresenter {

    private static final String OCR_DEBUG_PATH = Environment.getExternalStorageDirectory().getPath() + "/ocr-debug";
    public static final boolean DEBUG_SAVE_FRAME = false;

    // 定义使用的变量
    private static final String TAG = "PreviewDataPresenter";
    private static final int CHANNEL = 1;
    /**
     * Each presenter owns its own Cut, sized for its frames.
     */
    private Cut cut;


    private int width = 640;
    private int height = 480;
    private static int cropWidth;
    private static int cropHeight;
    private int[] outputSize;

    public PreviewDataPresenter(int width, int height) {
        cut = new Cut(width, height, CHANNEL, 0, 0);
        this.width = width;
        this.height = height;
    }

    public int[] init() {
        // 有识别区域时裁剪并缩放，否则按预览尺寸缩放
        if(DeviceConfig.get().getRecogRoi()!=null&&DeviceConfig.get().getRecogHeight()!=0){
            cut.setCropAndScale(DeviceConfig.get().getRecogRoi().getX(), DeviceConfig.get().getRecogRoi().getY(), DeviceConfig.get().getRecogRoi().getW(), DeviceConfig.get().getRecogRoi().getH(),DeviceConfig.get().getRecogHeight());
        }else{
            cut.setResize(DeviceConfig.get().getPreviewWidth(), DeviceConfig.get().getPreviewHeight());
        }

        outputSize = cut.getOutputSize();

        return outputSize;
    }

    public final byte[] previewData(byte[] data) {
        return cut.forward(data);
    }
}
