/*
 * Zero-argument action whose invocation has no effect.
 */
package com.ximalaya.ting.kid.container.player

object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
