package app.util3

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Small view helpers shared by the adapters and fragments: sizes, margins, paddings, rounded
 * corners, alpha and pager selection. All sizes are in pixels.
 */
object ViewUtils {

    @JvmField
    val instance: ViewUtils = this

    // ---- size ----

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        lp.width = width
        lp.height = height
        view.layoutParams = lp
    }

    @JvmStatic
    fun setViewSize(view: View, width: Int, height: Int) = setSize(view, width, height)

    @JvmStatic
    fun setCoverSize(view: View, width: Int, height: Int) = setSize(view, width, height)

    /** Square size: width and height both become [size]. */
    @JvmStatic
    fun resize(view: View, size: Int) = setSize(view, size, size)

    @JvmStatic
    fun setWidth(view: View, width: Int) {
        val lp = view.layoutParams ?: return
        lp.width = width
        view.layoutParams = lp
    }

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val lp = view.layoutParams ?: return
        lp.height = height
        view.layoutParams = lp
    }

    // ---- margins ----

    private inline fun updateMargins(view: View, block: ViewGroup.MarginLayoutParams.() -> Unit) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.block()
        view.layoutParams = lp
    }

    @JvmStatic
    fun setTopMargin(view: View, margin: Int) = updateMargins(view) { topMargin = margin }

    @JvmStatic
    fun setBottomMargin(view: View, margin: Int) = updateMargins(view) { bottomMargin = margin }

    @JvmStatic
    fun setLeftMargin(view: View, margin: Int) = updateMargins(view) { leftMargin = margin }

    @JvmStatic
    fun setStartMargin(view: View, margin: Int) = updateMargins(view) { marginStart = margin }

    @JvmStatic
    fun setMarginStart(view: View, margin: Int) = setStartMargin(view, margin)

    @JvmStatic
    /** Same as [setHorizontalMargin]. */
    fun setMargin(view: View, margin: Int) = setHorizontalMargin(view, margin)

    fun setHorizontalMargin(view: View, margin: Int) = updateMargins(view) {
        marginStart = margin
        marginEnd = margin
    }

    /** Pushes the view below the status bar area of the given height. */
    @JvmStatic
    fun applyStatusBarMargin(view: View, statusBarHeight: Int) = setTopMargin(view, statusBarHeight)

    /** Used on list dividers: the divider's distance from the content above it. */
    @JvmStatic
    fun setBackgroundRes(view: View, margin: Int) = setTopMargin(view, margin)

    /**
     * Grid cells of the last column end flush (no end margin) unless a trailing "more" cell
     * follows; every other cell keeps an end gap equal to its start margin.
     */
    @JvmStatic
    fun setItemMargins(root: View, isLastColumn: Boolean, showMore: Boolean, cover: View) {
        updateMargins(root) { marginEnd = if (isLastColumn && !showMore) 0 else marginStart }
        cover.requestLayout()
    }

    // ---- paddings ----

    @JvmStatic
    fun setHorizontalPadding(view: View, padding: Int) {
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingHorizontal(view: View, padding: Int) = setHorizontalPadding(view, padding)

    @JvmStatic
    fun setSidePadding(view: View, padding: Int) = setHorizontalPadding(view, padding)

    @JvmStatic
    fun setRecyclerInset(view: View, inset: Int) = setHorizontalPadding(view, inset)

    @JvmStatic
    fun setContentInset(view: View, inset: Int) = setHorizontalPadding(view, inset)

    @JvmStatic
    fun setInset(view: View, inset: Int) = setHorizontalPadding(view, inset)

    @JvmStatic
    fun adjustListSpacing(view: View, spacing: Int) = setHorizontalPadding(view, spacing)

    @JvmStatic
    fun adjustNavigationSpacing(view: View, spacing: Int) = setHorizontalPadding(view, spacing)

    @JvmStatic
    fun updateSpacing(view: View, spacing: Int) = setHorizontalPadding(view, spacing)

    @JvmStatic
    fun setPaddingTop(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, padding, view.paddingEnd, view.paddingBottom)
    }

    @JvmStatic
    fun setTopInset(view: View, inset: Int) = setPaddingTop(view, inset)

    @JvmStatic
    fun applyTopInset(view: View, inset: Int) = setPaddingTop(view, inset)

    @JvmStatic
    fun applyStatusBarPadding(view: View, statusBarHeight: Int) = setPaddingTop(view, statusBarHeight)

    @JvmStatic
    fun setPaddingStart(view: View, padding: Int) {
        view.setPaddingRelative(padding, view.paddingTop, view.paddingEnd, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingEnd(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setStartInset(view: View, inset: Int) = setPaddingStart(view, inset)

    @JvmStatic
    fun addStartPadding(view: View, padding: Int) = setPaddingStart(view, padding)

    @JvmStatic
    fun addBottomPadding(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, view.paddingTop, view.paddingEnd, padding)
    }

    // ---- corners ----

    /** Clips the view to a rounded rectangle; a radius of half the size or more gives a pill or circle. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Number) {
        val r = radius.toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, r)
            }
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun setRoundCorner(view: View, radius: Number) = setCornerRadius(view, radius)

    @JvmStatic
    fun setRoundCorners(view: View, radius: Number) = setCornerRadius(view, radius)

    @JvmStatic
    fun setViewCornerRadius(view: View, radius: Number) = setCornerRadius(view, radius)

    @JvmStatic
    fun applyCorner(view: View, radius: Number) = setCornerRadius(view, radius)

    @JvmStatic
    fun clipCorners(view: View, radius: Number) = setCornerRadius(view, radius)

    /** Rounds the badge image; its caller passes 360dp, which makes it a circle. */
    @JvmStatic
    fun adjustImageSize(view: View, radius: Int) = setCornerRadius(view, radius)

    // ---- alpha ----

    @JvmStatic
    fun setViewAlpha(view: View, alpha: Float) {
        view.alpha = alpha
    }

    /**
     * Dims a row to [alpha] while the [keep] views (and the groups holding them) stay fully
     * opaque, e.g. an "off shelf" label on a dimmed row.
     */
    @JvmStatic
    fun applyAlpha(view: View, alpha: Float, vararg keep: View) {
        if (keep.isEmpty()) {
            view.alpha = alpha
            return
        }
        if (keep.any { it === view }) {
            view.alpha = 1f
            return
        }
        if (view is ViewGroup && keep.any { isDescendant(view, it) }) {
            view.alpha = 1f
            for (i in 0 until view.childCount) {
                applyAlpha(view.getChildAt(i), alpha, *keep)
            }
        } else {
            view.alpha = alpha
        }
    }

    @JvmStatic
    fun setAlpha(view: View, alpha: Float, vararg keep: View) = applyAlpha(view, alpha, *keep)

    @JvmStatic
    fun setContentAlpha(view: View, alpha: Float, vararg keep: View) = applyAlpha(view, alpha, *keep)

    private fun isDescendant(group: ViewGroup, child: View): Boolean {
        var parent = child.parent
        while (parent != null) {
            if (parent === group) return true
            parent = parent.parent
        }
        return false
    }

    // ---- gray (mourning) mode ----

    @JvmStatic
    fun applyGrayMode(view: View) {
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    @JvmStatic
    fun applyGrayScale(view: View) = applyGrayMode(view)

    // ---- misc ----

    @JvmStatic
    fun rotate(view: View, degrees: Float) {
        view.rotation = degrees
    }

    @JvmStatic
    fun scrollToTop(view: View) {
        view.scrollTo(0, 0)
    }

    /** Percentage (0..100) of the view's height that is on screen. */
    @JvmStatic
    fun getVisiblePercent(view: View): Int {
        val height = view.height
        if (height <= 0 || !view.isShown) return 0
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return 0
        return rect.height() * 100 / height
    }

    @JvmStatic
    fun isActivityUnavailable(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    // ---- pagers and tabs ----

    /**
     * Selects [index] without animation. Before an adapter is attached the selection is posted,
     * so it lands once the caller has set the adapter.
     */
    @JvmStatic
    fun setCurrentItem(pager: ViewPager, index: Int) {
        if (pager.adapter != null) {
            pager.setCurrentItem(index, false)
        } else {
            pager.post { pager.setCurrentItem(index, false) }
        }
    }

    /**
     * Selects [index] once the caller has (re)set the adapter: an adapter already attached may have
     * been refilled without notice, and setting it again starts at page 0.
     */
    @JvmStatic
    fun setInitialItem(pager: ViewPager, index: Int) {
        pager.post { pager.setCurrentItem(index, false) }
    }

    @JvmStatic
    fun selectPage(pager: ViewPager, index: Int) = setInitialItem(pager, index)

    /** Authorized courses open on the course tab (1), others on the introduction (0). */
    @JvmStatic
    fun setAuthorizedState(pager: ViewPager, index: Int) = setCurrentItem(pager, index)

    @JvmStatic
    fun setTabSelected(tabLayout: TabLayout, position: Int) {
        tabLayout.getTabAt(position)?.let { if (!it.isSelected) it.select() }
    }

    /** Many tabs scroll; a few share the width. */
    @JvmStatic
    fun styleTabs(tabLayout: TabLayout) {
        tabLayout.tabMode = if (tabLayout.tabCount > 4) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    /** The selected-tab indicator spans the tab's text rather than the whole tab. */
    @JvmStatic
    fun adjustTabIndicator(tabLayout: TabLayout) {
        tabLayout.isTabIndicatorFullWidth = false
    }

    /** Sets the same top and bottom padding, keeping start and end. */
    @JvmStatic
    fun setVerticalPadding(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, padding, view.paddingEnd, padding)
    }
}
