package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

/**
 * Desc: 监控配置
 */
public class MonitorConfig {
    public static Class<?> targetClass;//监测类
    public static Bitmap defaultBitmap;//默认占位图
    public static boolean debugEnabled = false;//是否开启调试
    public static boolean logEnabled = false;//是否开启日志
    /**
     * 65537 is 0x10001: bit 0x1 plus bit 0x10000, as checkByMode reads them.
     */
    public static int defaultCheckMode = 65537;//默认检测模式：纵向中心线 + 横向 1/4 线
    /**
     * Must be at least 1; zero throws ArithmeticException on every check.
     */
    public static int sampleRatio = 5;//bitmap采样率，越大采样之后bitmap越小
    public static float defaultThreshold = 0.95F;//默认像素相似度阈值
    public static boolean pixelCopyEnabled = false; //是否启用PixelCopy读取
}
