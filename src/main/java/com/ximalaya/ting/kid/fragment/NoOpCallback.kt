package com.ximalaya.ting.kid.fragment

/**
 * A no-argument callback that does nothing, for callers that require a lambda.
 */
object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
