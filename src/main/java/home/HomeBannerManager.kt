/*
 * Starts and stops auto-scrolling of banner widgets in the home list according to scroll state and
 * page visibility. Banner views are collected as they attach to the RecyclerView, either directly
 * or as direct children of a ViewGroup tagged "banner". They are dropped when they detach. Each
 * scroll or visibility event then starts or stops every collected banner through the method its
 * widget type provides.
 */
package home

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.widget.banner.BannerView
import com.ximalaya.ting.kid.widget.banner.BannerViewLand
import com.ximalaya.ting.kid.widget.banner.MultipleBannerView
import com.ximalaya.ting.kid.widget.banner.WrapBannerView

class HomeBannerManager : AbsHomeItemManager() {

    companion object

    /**
     * May hold the same view more than once if it attaches twice without detaching; each detach
     * removes one occurrence.
     */
    private val bannerViews = mutableListOf<View>()
    /**
     * Page visibility, read by onScrollStateChanged so that a scroll ending while the page is
     * hidden keeps banners stopped.
     */
    private var visible = true

    /**
     * Dragging or settling stops every banner, and returning to idle while visible restarts them.
     */
    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && visible) {
            dispatchBannerPlaying(true)
        } else {
            dispatchBannerPlaying(false)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        if (visible) {
            dispatchBannerPlaying(true)
        } else {
            dispatchBannerPlaying(false)
        }
    }

    /**
     * WrapBannerView uses its loop methods and the other three types use their auto-scroll
     * methods; views of any other type are left alone.
     */
    private fun dispatchBannerPlaying(playing: Boolean) {
        if (bannerViews.size == 0) {
            return
        }

        Log.d("HomeBannerManager", "dispatchBannerPlaying: $playing")
        for (v in bannerViews) {
            if (playing) {
                if (v is BannerView) {
                    v.startAutoScroll()
                } else if (v is BannerViewLand) {
                    v.startAutoScroll()
                } else if (v is WrapBannerView) {
                    v.startLoop()
                } else if (v is MultipleBannerView) {
                    v.startAutoScroll()
                }
            } else {
                if (v is BannerView) {
                    v.stopAutoScroll()
                } else if (v is BannerViewLand) {
                    v.stopAutoScroll()
                } else if (v is WrapBannerView) {
                    v.stopLoop()
                } else if (v is MultipleBannerView) {
                    v.stopAutoScroll()
                }
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is BannerView || view is BannerViewLand
            || view is MultipleBannerView || view is WrapBannerView) {
            bannerViews.add(view)
        }

        // Only direct children of the tagged group are checked, not deeper descendants; if the
        // tagged group is itself a banner type, both it and its banner children are added.
        if (view.tag == "banner" && view is ViewGroup) {
            for (child in view.children) {
                if (child is BannerView || child is BannerViewLand
                    || child is MultipleBannerView || child is WrapBannerView) {
                    bannerViews.add(child)
                }
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is BannerView || view is BannerViewLand
            || view is MultipleBannerView || view is WrapBannerView) {
            bannerViews.remove(view)
        }

        // Uses the same tag check and direct-child scan as attach.
        if (view.tag == "banner" && view is ViewGroup) {
            for (child in view.children) {
                if (child is BannerView || child is BannerViewLand
                    || child is MultipleBannerView || child is WrapBannerView) {
                    bannerViews.remove(child)
                }
            }
        }
    }
}
