/*
 * Wraps a ViewModelStoreOwner supplier, calling it again on each invocation and returning whatever
 * owner it produces.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return supplier()
    }
}
