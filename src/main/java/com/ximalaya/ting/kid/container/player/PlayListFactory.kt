/*
 * Supplies a shared function object that creates a new IpRadioMediaTask on every call.
 */
package com.ximalaya.ting.kid.container.player

import app.content.task.IpRadioMediaTask

class PlayListFactory : () -> IpRadioMediaTask {
    override fun invoke(): IpRadioMediaTask {
        return IpRadioMediaTask()
    }

    companion object {
        val instance: () -> IpRadioMediaTask = PlayListFactory()
    }
}
