package app.progress;

/**
 * 进度监听器
 */
public interface ProgressListener {

    /**
     * 开始渲染
     *
     * @param taskTag job的Tag
     * @param cost    解码耗时
     */
    void onRenderingStart(String taskTag, long cost);

    /**
     * 在渲染过程中
     *
     * @param taskTag          job的Tag
     * @param totalForwardSize 向前调整多少
     * @param totalSize        总共大小
     */
    void onProgress(String taskTag, long totalForwardSize, long totalSize);

    /**
     * 开始
     *
     * @param taskTag job的Tag
     */
    void onStart(String taskTag);

    /**
     * 开始阻塞，上一帧渲染完成后，等待可视区域调用读取下一帧
     *
     * @param taskTag job的Tag
     */
    void onBlockingStart(String taskTag);

    /**
     * 暂停
     *
     * @param taskTag       job的Tag
     * @param playedTime    暂停前已播放时间
     * @param totalForwards 暂停前已向前调整了多少
     */
    void onPause(String taskTag, long playedTime, long totalForwards);

    /**
     * 结束阻塞
     *
     * @param taskTag job的Tag
     */
    void onBlockingEnd(String taskTag);

    /**
     * 循环了几回
     *
     * @param taskTag        job的Tag
     * @param loopedTimes    当前是第几次循环
     */
    void onLoopComplete(String taskTag, long loopedTimes);

    /**
     * 渲染完成回调
     *
     * @param taskTag  job的Tag
     * @param duration 总渲染时长
     */
    void onComplete(String taskTag, long duration);

    /**
     * 停止任务
     *
     * @param taskTag job的Tag
     * @param playedTime 停止时播放到的进度
     */
    void onStop(String taskTag, long playedTime, long totalForwards);

    /**
     * 错误回调
     *
     * @param taskTag       job的Tag
     * @param playedTime    暂停前已播放时间
     * @param totalForwards 暂停前已向前调整了多少
     */
    void onError(String taskTag, long playedTime, long totalForwards);
}
