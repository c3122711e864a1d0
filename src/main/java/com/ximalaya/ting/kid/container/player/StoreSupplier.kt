/*
 * Returns the ViewModelStore of a lazily resolved owner; the first call resolves the owner and
 * later calls reuse it.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreSupplier(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
