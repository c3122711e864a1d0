package com.tencent.bugly.proguard

/**
 * Stands in for Bugly's object pool: keeps up to maxSize recycled instances of one class and hands
 * them out again, reset, before making new ones.
 */
class ObjectPool(private val clazz: Class<out Poolable>, private val maxSize: Int) {

    abstract class Poolable {
        abstract fun reset()
    }

    private val free = ArrayDeque<Poolable>()

    @Synchronized
    fun obtain(type: Class<out Poolable>): Poolable? {
        if (type != clazz) return null
        return free.removeFirstOrNull() ?: try {
            clazz.newInstance()
        } catch (e: Exception) {
            null
        }
    }

    @Synchronized
    fun recycle(item: Poolable) {
        if (item.javaClass != clazz || free.size >= maxSize || free.any { it === item }) return
        item.reset()
        free.addLast(item)
    }
}
