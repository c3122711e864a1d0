/*
 * Represents one sampled stack capture. fill stores the depth and trace, stamps both times with
 * the current clock and sets filled to 1, while reset zeroes everything. Frames are obtained from
 * and recycled to a pool supplied by PoolProvider.
 */
package com.tencent.bugly.proguard

/**
 * 采样堆栈帧
 */
class StackFrame : ObjectPool.Poolable() {
    /**
     * 覆盖方法: 将所有的字段回归成初始状态，等待使用的时候所用字段都会被重新赋值
     */
    override fun reset() {
        startTime = 0
        recordTime = 0
        filled = 0
        depth = 0
        stackTrace = null
    }

    /**
     * 填充堆栈数据
     */
    fun fill(depth:Int, stackTrace:Array<StackTraceElement>){
        this.depth = depth
        startTime = System.currentTimeMillis()
        // recordTime starts equal to startTime.
        recordTime = startTime
        filled = 1
        this.stackTrace = stackTrace
    }

    var startTime : Long = 0
    var recordTime : Long = 0

    /**
     * 是否被填充堆栈
     */
    var filled = 0

    var depth = 0
    var stackTrace: Array<out StackTraceElement>? = null
    companion object {


        private val poolProvider = PoolProvider(StackFrame::class.java, 50)

        /**
         * 回收
         */
        fun recycle(stackFrame: StackFrame) {
            val pool = poolProvider.getPool()
            pool.recycle(stackFrame)

        }

        fun obtain(): StackFrame? {
            val pool = poolProvider.getPool()
            // The pool result is cast as nullable, so callers must handle a null frame.
            var obtain =   pool.obtain(StackFrame::class.java) as StackFrame?
            return obtain
        }
    }

}
