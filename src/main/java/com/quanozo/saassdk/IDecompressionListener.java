package com.quanozo.saassdk;

import java.io.File;

/**
 * 解压回调
 */
public interface IDecompressionListener {

    /**
     * 解压成功
     * @param decompressKey 解压密钥
     * @param compressPath  压缩包路径
     * @param file          解压后的目录
     */
    void onSuccess(String decompressKey, String compressPath, File file);

    /**
     * 解压失败
     * @param decompressKey 解压密钥
     * @param msg           错误信息
     * @param code          错误码
     */
    void onFail(String decompressKey, String msg, int code);
}
