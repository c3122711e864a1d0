/*
 * Returns a new FloatingViewTask on every call, and none is cached.
 */
package com.ximalaya.ting.kid.fragment

import app.content.task.FloatingViewTask

object ContentHelperProvider : () -> FloatingViewTask {
    override fun invoke(): FloatingViewTask {
        return FloatingViewTask()
    }
}
