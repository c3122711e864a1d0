/*
 * Zero-argument action that does nothing when invoked.
 */
package com.ximalaya.ting.kid.container.player

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
