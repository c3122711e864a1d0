package com.solvevex.utils;

/**
 * Loads the "yuvutil" native library when the class is first initialised, before any native method
 * here can run. If loading fails, class initialisation throws and none of these methods can be
 * used.
 */
public class YuvUtil {
    static {
        System.loadLibrary("yuvutil");
    }

    /**
     * 裁剪 YUV 数据（native 实现）
     *
     * @param input  input buffer
     * @param width  原图宽度
     * @param height 原图高度
     * @param output output buffer
     * @param left   裁剪的x起始坐标
     * @param top    裁剪的y起始坐标
     * @param cut_w  目标裁剪宽度
     * @param cut_h  目标裁剪高度
     */
    public static native void cropYUV(byte[] input, int width, int height, byte[] output, int left, int top,
                                      int cut_w, int cut_h);

    /**
     * 缩放、旋转 YUV 数据（native 实现）
     *
     * @param input    输入
     * @param width    宽
     * @param height   高
     * @param output   输出
     * @param degree   旋转角度
     * @param out_w    目标宽
     * @param out_h    目标长
     * @param mode     缩放模式
     * @param mirror_x 是否按x轴镜像（竖直方向）
     */
    public static native void compressYUV(byte[] input, int width, int height, byte[] output, int degree,
                                          int out_w, int out_h, int mode, boolean mirror_x);

    /**
     * yuv i420 转化为 nv21
     *
     * @param input  I420 输入
     * @param output NV21 输出
     * @param width  原图宽度
     * @param height 原图高度
     */
    public static native void yuvI420ToNV21(byte[] input, byte[] output, int width, int height);
}
