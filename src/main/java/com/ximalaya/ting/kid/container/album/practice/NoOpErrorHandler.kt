/*
 * Error handler that accepts any Throwable and ignores it.
 */
package com.ximalaya.ting.kid.container.album.practice

object NoOpErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
    }
}
