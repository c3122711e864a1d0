/*
 * Holds one process-wide DomainContext that bundles a service manager, a work executor provider
 * and a result scheduler provider. initialize must run before context, instance or getInstance is
 * read, and all three return the same object. Reading them earlier throws
 * UninitializedPropertyAccessException from the lateinit field, and calling initialize again
 * replaces the object.
 */
package app.container

import analytics.ServiceManager
import com.ximalaya.ting.kid.domain.rx.executor.ResultSchedulerProvider
import com.ximalaya.ting.kid.domain.rx.executor.WorkExecutorProvider

/**
 * 领域对象
 */
class DomainContext private constructor(
    val serviceManager: ServiceManager,
    val workExecutorProvider: WorkExecutorProvider,
    val resultSchedulerProvider: ResultSchedulerProvider
) {
    companion object {
        private lateinit var domainContext: DomainContext
        private lateinit var manager: ServiceManager
        private lateinit var executorProvider: WorkExecutorProvider
        private lateinit var schedulerProvider: ResultSchedulerProvider

        val context: DomainContext
            get() {
                return domainContext
            }

        val instance: DomainContext
            /**
             * The JvmName renames this getter for Java callers to instance(), so it does not clash
             * with the getInstance() function declared just below.
             */
            @JvmName("instance") get() = domainContext

        @JvmStatic
        fun getInstance(): DomainContext = domainContext

        fun initialize(
            serviceManager: ServiceManager,
            workExecutorProvider: WorkExecutorProvider,
            resultSchedulerProvider: ResultSchedulerProvider
        ) {
            manager = serviceManager
            executorProvider = workExecutorProvider
            schedulerProvider = resultSchedulerProvider
            // The constructed object is built last, from the three fields that were just assigned.
            domainContext = DomainContext(
                manager,
                executorProvider,
                schedulerProvider
            )
        }
    }
}
