/*
 * Resolves the CreationExtras for a ViewModel lookup, preferring the caller's supplier and falling
 * back to the owner's defaults.
 */
package com.ximalaya.ting.kid.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val provider = extrasProvider
        // A null supplier, or one that returns null, falls through to the owner.
        if (provider != null) {
            val extras = provider()
            if (extras != null) {
                return extras
            }
        }
        // ownerLazy is resolved only when the supplier gives nothing.
        val owner = ownerLazy.value
        // An owner without HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
