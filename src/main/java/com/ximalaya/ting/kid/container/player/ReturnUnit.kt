/*
 * Singleton zero-argument function that does nothing, for use wherever a no-op callback is
 * expected.
 */
package com.ximalaya.ting.kid.container.player

import kotlin.jvm.internal.Lambda

object ReturnUnit : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
