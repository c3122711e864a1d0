package com.galtefen.startup.dispatcher;

/**
 * Each task reports which thread creates it and which thread waits.
 */
public interface Dispatcher {

    /**
     * 创建任务是否在主线程执行
     *
     * @return true: 主线
     */
    boolean callCreateOnMainThread();

    /**
     * 等待操作是否在主线程执行
     *
     * @return true: 主线
     */
    boolean waitOnMainThread();

    /**
     * 执行等待操作
     */
    void toWait();

    /**
     * 执行通知操作
     */
    void toNotify();
}
