package com.ximalaya.ting.kid.fragment

import app.copyright.SingleCopyrightTask

/**
 * Creates a new SingleCopyrightTask on every call, and none is cached.
 */
object ServiceProvider : () -> SingleCopyrightTask {
    override fun invoke(): SingleCopyrightTask {
        return SingleCopyrightTask()
    }
}
