/*
 * Wraps a function that produces a ViewModelStoreOwner as a zero-argument function object, calling
 * that producer again on every invoke.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class OwnerFromProducer3(
    val ownerProducer: () -> ViewModelStoreOwner
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
