/*
 * Lets fragments run the shared 400 ms ClickGuard double-click check.
 */
package app.util4

import androidx.fragment.app.Fragment

/**
 * 双击判断
 */
fun Fragment.isDoubleClick(): Boolean {
    return ClickGuard.isDoubleClick()
}
