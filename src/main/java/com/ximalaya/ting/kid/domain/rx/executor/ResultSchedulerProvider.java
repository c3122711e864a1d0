package com.ximalaya.ting.kid.domain.rx.executor;

import no.x_2;

/**
 * 服务调用线程调度器的提供
 */
public interface ResultSchedulerProvider {
    /**
     * Service call results are delivered on the scheduler returned here.
     */
    x_2 getScheduler();
}
