/*
 * Hides two views together when invoked with true by setting both to GONE.
 */
package com.ximalaya.ting.kid.container.player

import android.view.View

class VisibilityToggle(
    private val firstView: View,
    private val secondView: View
) : Function1<Boolean, Unit> {

    override fun invoke(hide: Boolean) {
        setViewsGoneIfTrue(hide)
    }

    private fun setViewsGoneIfTrue(hide: Boolean) {
        // False leaves both visibilities unchanged, so this never makes the views visible again.
        if (hide) {
            firstView.visibility = View.GONE
            secondView.visibility = View.GONE
        }
    }
}
