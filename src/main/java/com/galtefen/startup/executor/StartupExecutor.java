/*
 * Supplies the Executor that runs startup tasks through a single factory method.
 */
package com.galtefen.startup.executor;

import java.util.concurrent.Executor;

public interface StartupExecutor {

    /**
     * 创建线程池
     *
     * @return 返回线程池
     */
    Executor createExecutor();
}
