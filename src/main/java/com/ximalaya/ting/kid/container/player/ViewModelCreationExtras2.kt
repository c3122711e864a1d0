package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * The extras producer is taken only for signature parity; extras always come from the owner.
 */
class ViewModelCreationExtras2(
    // Accepted but not used
    extrasProducer: (() -> CreationExtras)?,
    val ownerProducer: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    /**
     * Reading ownerProducer.value resolves the lazy owner on the first call, so the owner is only
     * needed when extras are requested.
     */
    override fun invoke(): CreationExtras {
        // The owner's own extras if it provides them, otherwise empty extras
        val ownerExtras = 
            (ownerProducer.value as? HasDefaultViewModelProviderFactory)
                ?.getDefaultViewModelCreationExtras() ?: CreationExtras.Empty
        
        return ownerExtras
    }
}
