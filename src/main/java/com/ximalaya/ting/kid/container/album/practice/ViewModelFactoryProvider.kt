/*
 * Chooses the ViewModelProvider.Factory: the lazy owner's default factory when the owner offers
 * one, otherwise the fragment's own default factory.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory yields null here, so
        // the fragment's factory is used instead.
        val ownerFactory = (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
        if (ownerFactory != null) {
            return ownerFactory
        }
        return fragment.defaultViewModelProviderFactory
    }
}
