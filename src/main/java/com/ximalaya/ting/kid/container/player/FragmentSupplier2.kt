/*
 * Function that returns the same constructor-given fragment each time it is called.
 */
package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment

class FragmentSupplier2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
