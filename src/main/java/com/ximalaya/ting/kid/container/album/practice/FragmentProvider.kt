/*
 * Zero-argument function that always returns the one fragment it was built with.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
