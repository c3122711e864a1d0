/*
 * Returns the ViewModelStore of the lazily resolved owner, forcing that owner on the first call.
 */
package com.ximalaya.ting.kid.container.me

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
