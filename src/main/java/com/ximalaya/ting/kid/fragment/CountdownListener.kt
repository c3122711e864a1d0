/*
 * Closes the punch tips dialog when the countdown reports zero remaining, then clears the
 * fragment's stored reference to it. Every other tick does nothing.
 */
package com.ximalaya.ting.kid.fragment

class CountdownListener(
    private val fragment: MainFragment
) : (Long) -> Unit {
    override fun invoke(remaining: Long) {
        onCountdownTick(remaining)
    }

    fun onCountdownTick(remaining: Long) {
        if (remaining == 0L) {
            MainFragment.getPunchTipsDialog(fragment)?.dismissAllowingStateLoss()
            MainFragment.setPunchTipsDialog(fragment, null)
        }
    }
}
