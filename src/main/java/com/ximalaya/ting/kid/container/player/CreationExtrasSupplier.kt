/*
 * Supplies CreationExtras for building a ViewModel. An explicit producer wins when present;
 * otherwise the owner's default extras are used.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner Lazy is read only on this fallback path, so no owner is resolved when a
        // producer exists.
        return extrasProducer?.invoke() ?: let {
            val owner = ownerLazy.value
            // An owner without a default factory yields CreationExtras.Empty.
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
