/*
 * Supplies the Executor used for service work.
 */
package com.ximalaya.ting.kid.domain.rx.executor;

import java.util.concurrent.Executor;

/**
 * 服务工作线程池的提供
 */
public interface WorkExecutorProvider {
    Executor getExecutor();
}
