/*
 * Holds the host fragment and view binding that a detail binder draws on. Both are attached before
 * bindDetails runs, and the base bindDetails does nothing. clearBinding drops only the binding and
 * leaves the fragment set.
 */
package app.album

import androidx.viewbinding.ViewBinding
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo

open class AlbumDetailBase {
    var binding: ViewBinding? = null
        private set
    var fragment: KidFragment? = null
        private set

    open fun attachFragment(fragment: KidFragment) {
        this.fragment = fragment
    }

    open fun attachBinding(binding: ViewBinding) {
        this.binding = binding
    }

    open fun bindDetails(albumDetailsInfo: AlbumDetailsInfo) {

    }

    open fun clearBinding() {
        binding = null
    }

    open fun onDetach() {
    }
}
