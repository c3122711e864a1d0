package homepage

import com.ximalaya.ting.kid.fragment.MainFragment
import java.lang.ref.WeakReference

/**
 * Keeps the home page that is shown now, without keeping it alive after it is gone.
 */
object HomeFragmentHolder {

    private var home: WeakReference<MainFragment>? = null

    fun attach(fragment: MainFragment) {
        home = WeakReference(fragment)
    }
}
