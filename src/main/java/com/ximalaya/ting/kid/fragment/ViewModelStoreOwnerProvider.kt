package com.ximalaya.ting.kid.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Casts the provider's result to ViewModelStoreOwner, so a null or non-owner result throws.
 */
class ViewModelStoreOwnerProvider(
    private val provider: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }
}
