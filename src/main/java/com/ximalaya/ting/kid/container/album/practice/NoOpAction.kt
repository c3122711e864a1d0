/*
 * Shared zero-argument function that does nothing, for places needing a callback.
 */
package com.ximalaya.ting.kid.container.album.practice

object NoOpAction : () -> Unit {

    override fun invoke(): Unit {
    }
}
