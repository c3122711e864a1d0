/*
 * Produces CreationExtras for ViewModel creation, using the given producer's result when a
 * producer exists.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Without a producer, the lazily resolved owner's default extras are used, or
        // CreationExtras.Empty when the owner has no default factory.
        return extrasProducer?.invoke() ?: let {
            val owner = ownerLazy.value
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
