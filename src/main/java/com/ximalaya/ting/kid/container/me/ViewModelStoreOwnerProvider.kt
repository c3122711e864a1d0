/*
 * Turns an untyped supplier into a ViewModelStoreOwner supplier by casting, which throws if the
 * object is not an owner.
 */
package com.ximalaya.ting.kid.container.me

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(private val provider: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }
}
