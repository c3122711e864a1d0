package com.ximalaya.ting.kid.fragment

import app.agegroup.AgeGroupTask

/**
 * Creates a new AgeGroupTask on each call, and no instance is shared.
 */
object ManagerProvider : () -> AgeGroupTask {
    override fun invoke(): AgeGroupTask {
        return AgeGroupTask()
    }
}
