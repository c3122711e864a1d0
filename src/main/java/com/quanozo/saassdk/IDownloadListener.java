package com.quanozo.saassdk;

/**
 * 绘本下载回调
 */
public interface IDownloadListener {

    /**
     * 开始下载
     * @param id 绘本编码
     */
    default void onStart(String id) {
    }

    /**
     * 下载进度
     * @param id      绘本编码
     * @param percent 进度
     */
    default void onProgress(String id, float percent) {
    }

    /**
     * 下载失败
     * @param id   绘本编码
     * @param code 错误码
     * @param msg  错误信息
     */
    default void onError(String id, int code, String msg) {
    }

    /**
     * 下载完成
     * @param id 绘本编码
     */
    void onFinish(String id);
}
