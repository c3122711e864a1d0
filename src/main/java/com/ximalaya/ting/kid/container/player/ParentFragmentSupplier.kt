/*
 * Returns the fragment passed at construction each time it is invoked.
 */
package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment

class ParentFragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
