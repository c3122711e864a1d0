/*
 * Wraps fragment transactions on a given FragmentManager. addFragment builds one transaction with
 * slide animations, an optional back-stack entry, replace or add, and a chosen commit mode.
 * removeFragment and show are shorter forms of the same work, and the object keeps no state
 * between calls.
 */
package app.util4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.R

object FragmentUtils {
    /** The object itself, for callers that reach it as FragmentUtils.instance. */
    @JvmField
    val instance: FragmentUtils = this

    fun addFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        frameId: Int,
        isAddToStack: Boolean = true,
        tag: String? = null,
        isReplace: Boolean = true,
        allowStateLoss: Boolean = false,
        isReorderingAllowed: Boolean = true
    ) {
        // Without a tag, the fragment's simple class name becomes both the back-stack entry name
        // and the fragment tag, so two fragments of one class share a tag unless one is passed.
        val fragmentTag = tag ?: fragment.javaClass.simpleName
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(isReorderingAllowed)
        LogUtil.logDebug(
            "UtilActivity", "-----addFragment fragment = " + fragment + ", frameId = " + frameId +
                    ", tag = " + tag + ", isAddToStack = " + isAddToStack + ", isReplace = " + isReplace
        )
        // The four animations are, in order, enter, exit, pop-enter and pop-exit; they are set
        // before replace or add so that they apply to that operation.
        transaction.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_fragment_left_out,
            R.anim.slide_fragment_left_in,
            R.anim.slide_right_out
        )
        if (isAddToStack) {
            transaction.addToBackStack(fragmentTag)
        }
        if (isReplace) {
            transaction.replace(frameId, fragment, fragmentTag)
        } else {
            transaction.add(frameId, fragment, fragmentTag)
        }
        // A plain commit throws if the manager has already saved its state; the other form lets
        // the transaction be lost from saved state instead.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /**
     * Removal always allows state loss and uses neither animations nor the back stack.
     */
    fun removeFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    /** Same as [addFragment]. */
    fun show(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int, isAddToStack: Boolean = true) =
        addFragment(fragmentManager, fragment, frameId, isAddToStack)
}
