/*
 * Invocation is delegated straight to the wrapped ViewModelStoreOwner supplier.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(
    private val supplier: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> by supplier
