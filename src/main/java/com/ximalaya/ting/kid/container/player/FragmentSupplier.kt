/*
 * Function returning the fragment it was constructed with, on every invocation.
 */
package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
