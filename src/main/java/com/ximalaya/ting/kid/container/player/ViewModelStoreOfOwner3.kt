/*
 * Yields the ViewModelStore of a lazily resolved owner; the first call resolves the Lazy, and
 * later calls reuse that same owner.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreOfOwner3(
    val ownerProducer: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer.value.viewModelStore
    }
}
