/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner; any other result throws
 * ClassCastException.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val storeProducer: (() -> Any)) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return storeProducer.invoke() as ViewModelStoreOwner
    }
}
