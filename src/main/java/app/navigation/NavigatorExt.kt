package app.navigation

import com.ximalaya.ting.kid.fragmentui.BaseFragment

/**
 * Opens the resource of the given type (album, example class...) from this fragment.
 */
fun BaseFragment.openPlayByTypeFragment(type: Int, resourceId: Long) {
    Navigator.openPlayRecordResource(this, type, resourceId)
}
