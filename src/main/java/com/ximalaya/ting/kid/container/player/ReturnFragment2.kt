/*
 * Zero-argument function object that always returns the fragment it was constructed with.
 */
package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ReturnFragment2(val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = fragment
}
