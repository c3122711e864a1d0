/*
 * Forwards the album-detail page's lifecycle and data events to registered AlbumDetailBase
 * listeners, calling the same hook on each listener in the order they were added.
 */
package app.album

import androidx.viewbinding.ViewBinding
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo

class AlbumDetailDispatcher {
    /**
     * Null entries and duplicates are accepted: each dispatch skips nulls, and a listener added
     * twice is called twice.
     */
    val listeners by lazy { mutableListOf<AlbumDetailBase?>() }

    fun dispatchFragmentCreated(fragment: KidFragment) {
        listeners.forEach {
            it?.apply {
                attachFragment(fragment)
            }
        }
    }

    fun dispatchBindingCreated(binding: ViewBinding) {
        listeners.forEach {
            it?.apply {
                attachBinding(binding)
            }
        }
    }

    /**
     * This only clears bindings, and listeners stay registered, so later dispatches still reach
     * them.
     */
    fun dispatchDestroy() {
        listeners.forEach {
            it?.apply {
                clearBinding()
            }
        }
    }

    fun dispatchDetailsLoaded(albumDetailsInfo: AlbumDetailsInfo) {
        listeners.forEach {
            it?.apply {
                bindDetails(albumDetailsInfo)
            }
        }
    }

    fun dispatchResume() {
        listeners.forEach {
            it?.apply {
                onDetach()
            }
        }
    }

    fun addListener(l: AlbumDetailBase?) {
        listeners.add(l)
    }


}
