/*
 * Wraps an existing fragment as a function that always returns that same instance.
 */
package com.ximalaya.ting.kid.container.me

import androidx.fragment.app.Fragment

internal class FragmentHolder(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
