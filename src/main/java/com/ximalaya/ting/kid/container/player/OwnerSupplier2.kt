/*
 * Forwards each invocation to the wrapped owner supplier through Kotlin interface delegation.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier2(private val supplier: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner by supplier
