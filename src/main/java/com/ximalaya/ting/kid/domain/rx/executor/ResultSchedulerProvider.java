/*
 * Supplies the RxJava Scheduler used for service-call results.
 */
package com.ximalaya.ting.kid.domain.rx.executor;

import io.reactivex.Scheduler;

/**
 * 服务调用线程调度器的提供
 */
public interface ResultSchedulerProvider {
    Scheduler getScheduler();
}
