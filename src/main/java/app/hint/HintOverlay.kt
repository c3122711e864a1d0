/*
 * Shows a three-step onboarding overlay on top of a caller's root ViewGroup: first a login hint,
 * then a recognize hint with two chained animations, then a book query hint, and finally the
 * caller's Runnable. Each step inflates a full-screen layout, adds it to the root, and removes it
 * when its button is tapped. Control passes from step to step through nested Runnables, so the
 * caller's callback runs only after the last overlay is dismissed. The shared isShowing flag
 * blocks a second chain from starting while one is in progress.
 */
package app.hint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.ximalaya.ting.vt.R

object HintOverlay {

    /**
     * Set when the chain starts and cleared only by reset() or by dismissing the final book query
     * step; if the overlays are removed any other way, later calls show nothing until reset() is
     * called.
     */
    private var isShowing = false

    fun reset() {
        isShowing = false
    }

    /**
     * Returns true on every path, including when a chain is already showing, so the result does
     * not tell the caller whether anything was added.
     */
    fun showLoginHint(rootView: ViewGroup, inflater: LayoutInflater, runnable: Runnable): Boolean {
        if (isShowing) {
            return true
        }
        isShowing = true
        // Inflated with a null parent, so the layout root's XML params are not applied; they are
        // set explicitly below, where -1 is MATCH_PARENT for both width and height.
        val hintView = inflater.inflate(R.layout.view_hint_login, null)
        val homeView = hintView?.findViewById<View?>(R.id.iv_home)

        homeView?.setOnClickListener {
            advanceHint(rootView, hintView, inflater, runnable, it)
        }

        // Tapping the hint image forwards to the home view's click, so both targets advance the
        // chain the same way.
        hintView?.findViewById<View>(R.id.iv_hint_login)?.setOnClickListener {
            homeView?.performClick()
        }

        hintView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        rootView.addView(hintView)
        return true
    }

    /**
     * Removes the login overlay before adding the next one, so only one overlay is attached at a
     * time; the wrapped Runnable makes dismissing the recognize step lead into the book query step
     * rather than straight to the caller.
     */
    private fun advanceHint(rootView: ViewGroup, hintView: View?, inflater: LayoutInflater, runnable: Runnable, view: View?) {
        rootView.removeView(hintView)
        showRecognizeHint(rootView, inflater, Runnable {
            showBookQueryHint(rootView, inflater, runnable)
        })
    }

    private fun showRecognizeHint(rootView: ViewGroup, inflater: LayoutInflater, runnable: Runnable) {
        val hintView = inflater.inflate(R.layout.view_hint_recognize, null)

        val angleAnimation = AnimationUtils.loadAnimation(rootView.context, R.anim.anim_hint_angle)
        val bookAnimation = AnimationUtils.loadAnimation(rootView.context, R.anim.anim_hint_book)
        // The angle animation plays first, and its listener starts bookAnimation when it ends, so
        // the two run one after the other.
        angleAnimation.setAnimationListener(HintAnimationListener(hintView, bookAnimation))

        hintView?.findViewById<ImageView>(R.id.iv_hint_next)?.setOnClickListener {
            dismissRecognizeHint(rootView, hintView, angleAnimation, bookAnimation, runnable, it)
        }

        hintView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        rootView.addView(hintView)

        // Started after addView, so the animation runs on a view that is already attached to the
        // root.
        hintView?.findViewById<ImageView>(R.id.iv_hint_angle)?.startAnimation(angleAnimation)
    }

    /**
     * Makes the book text and book image visible and starts the book animation only once the angle
     * animation finishes.
     */
    private class HintAnimationListener(private val hintView: View?, private val bookAnimation: Animation) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            hintView?.findViewById<ImageView>(R.id.iv_hint_book_text)?.visibility = View.VISIBLE
            val bookView = hintView?.findViewById<ImageView>(R.id.iv_hint_book)
            bookView?.visibility = View.VISIBLE
            bookView?.startAnimation(bookAnimation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * angleAnimation is cancelled before bookAnimation because cancelling a running animation can
     * fire onAnimationEnd, which would start bookAnimation; cancelling bookAnimation afterwards
     * stops that as well.
     */
    private fun dismissRecognizeHint(rootView: ViewGroup, hintView: View?, angleAnimation: Animation?, bookAnimation: Animation?, runnable: Runnable, view: View?) {
        rootView.removeView(hintView)
        angleAnimation?.cancel()
        bookAnimation?.cancel()
        runnable.run()
    }

    private fun showBookQueryHint(rootView: ViewGroup, inflater: LayoutInflater, runnable: Runnable) {
        addBookQueryHint(rootView, inflater, Runnable {
            resetAndRun(runnable)
        })
    }

    /**
     * Clears the flag before running the callback, so the callback itself can start a new chain
     * with showLoginHint.
     */
    private fun resetAndRun(runnable: Runnable) {
        isShowing = false
        runnable.run()
    }

    private fun addBookQueryHint(rootView: ViewGroup, inflater: LayoutInflater, runnable: Runnable) {
        val hintView = inflater.inflate(R.layout.view_hint_book_query, null)
        hintView?.findViewById<ImageView>(R.id.iv_hint_book_query)?.setOnClickListener {
            dismissBookQueryHint(rootView, hintView, runnable, it)
        }
        hintView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        rootView.addView(hintView)
    }

    private fun dismissBookQueryHint(rootView: ViewGroup, hintView: View?, runnable: Runnable, view: View?) {
        rootView.removeView(hintView)
        runnable.run()
    }
}
