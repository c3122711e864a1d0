/*
 * Error handler that discards every Throwable it receives without logging or rethrowing.
 */
package com.ximalaya.ting.kid.container.player

object ErrorIgnorer : (Throwable) -> Unit {
    // ignore
    override fun invoke(t: Throwable) {}
}
