/*
 * Supplies CreationExtras for a lazily created ViewModel, preferring an explicit producer, then
 * the owner's default extras, then CreationExtras.Empty.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A missing producer, or one that returns null, falls through to the owner.
        val extra = extrasProducer?.invoke()
        if (extra != null) {
            return extra
        }

        // The owner is resolved here only when no explicit extras were supplied.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
