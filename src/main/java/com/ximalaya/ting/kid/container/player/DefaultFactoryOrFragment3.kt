/*
 * Supplies the ViewModelProvider.Factory used to build a view model, preferring the default
 * factory offered by the lazily resolved store owner over the fragment's own.
 */
package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class DefaultFactoryOrFragment3(
    val fragment: Fragment,
    val ownerProducer: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    /**
     * Reading ownerProducer.value resolves the lazy owner on the first call, so this must not run
     * before that owner can be produced; the factory itself is not cached here.
     */
    override fun invoke(): ViewModelProvider.Factory = 
        ownerProducer.value.let { owner ->
            // Falls back to the fragment's factory when the owner provides none
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
