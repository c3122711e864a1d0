package com.tencent.bugly.proguard

/**
 * Stands in for Bugly's pool provider: one ObjectPool per thread for the given class.
 */
class PoolProvider(private val clazz: Class<out ObjectPool.Poolable>, private val maxSize: Int) {

    private val pools = ThreadLocal<ObjectPool>()

    fun getPool(): ObjectPool {
        return pools.get() ?: ObjectPool(clazz, maxSize).also { pools.set(it) }
    }
}
