/*
 * Shows banners in a paging ViewPager2 that looks endless: the adapter reports Int.MAX_VALUE pages
 * and maps each one back into the list with a modulo, and paging starts deep in that range so both
 * directions work. Padding on the pager's inner RecyclerView, derived from the view width, page
 * width and spacing, lets neighbouring pages peek in, so styling waits until the view has a width.
 * A main-thread handler advances one page every four seconds while autoPlaying is true, and
 * detaching stops it. The listener must be set before setData, because each adapter captures it
 * when created.
 */
package com.ximalaya.ting.kid.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.Banner
import databinding.BannerPageBinding
import databinding.BannerViewLandBinding
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util3.CountDownBannerBinder
import app.util3.ViewUtils

/**
 * 横屏的Banner显示
 */
class BannerViewLand : FrameLayout {
    /**
     * Private to this view, so clearing all its callbacks cancels only the auto-scroll task.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val viewPagerLazy = lazy<ViewPager2> { findViewById(R.id.vp) }
    /**
     * Defaults are 300dp and 16dp, converted with the application context; setPageStyle overrides
     * them.
     */
    private var pageWidth = BaseUtil.dp2px(TingApplication.getAppContext(), 300)
    private var pageSpacing = BaseUtil.dp2px(TingApplication.getAppContext(), 16)

    /**
     * 自动滚动
     */
    private var autoPlaying = false
    /**
     * Reposts itself every 4000ms until autoPlaying turns false, so one post keeps the loop going;
     * a failure while paging is swallowed and the loop continues.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (viewPager == null || autoPlaying.not()) return
            runCatching {
                val currentItem = viewPager.currentItem + 1
                // A negative index can only come from Int overflow, and it jumps back to page 0
                // without animation.
                if (currentItem < 0) {
                    //防止溢出，重来
                    viewPager.setCurrentItem(0, false)
                } else {
                    viewPager.currentItem = currentItem
                }
            }

            handler.postDelayed(this, 4000)
        }
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        BannerViewLandBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 设置数据
     */
    fun setData(data: List<Banner>?) {
        // Null or empty data is ignored and leaves the current pages in place.
        if (data.isNullOrEmpty()) {
            return
        }
        // Before layout the padding cannot be computed, so styling and binding are deferred with
        // post until the view has been measured.
        if (width <= 0) {
            // 宽度未测量，等待
            post {
                updateStyle()
                bindBanners(data)
            }
            return
        }
        updateStyle()
        bindBanners(data)
    }

    private fun bindBanners(data: List<Banner>) {
        viewPager.adapter = BannerPagerAdapter(context, data, listener)
        // Starting at size * 10000 leaves room to swipe backwards and lands on the first banner:
        // for 3 banners, page 30000 maps to 30000 % 3 = 0.
        viewPager.setCurrentItem(data.size * 10000, false)
        // Stopping first makes startAutoScroll, which returns early while already playing, restart
        // the 4-second delay for the new data; a single banner never auto-scrolls.
        stopAutoScroll()
        if (data.size > 1) {
            startAutoScroll()
        }
    }

    /**
     * 设置页面样式
     *
     * @param pageWidth    页面宽度
     * @param pageSpacing 页面间距
     */
    fun setPageStyle(pageWidth: Int, pageSpacing: Int) {
        this.pageWidth = pageWidth
        this.pageSpacing = pageSpacing
        // Does nothing while width is 0; setData applies the stored values once the view is
        // measured.
        updateStyle()
    }

    fun startAutoScroll() {
        if (autoPlaying) return
        autoPlaying = true
        // Clearing pending callbacks before posting keeps just one scroll loop alive.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(autoScrollTask, 4000)
    }

    fun stopAutoScroll() {
        if (autoPlaying.not()) return
        autoPlaying = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateStyle() {
        Log.d("BannerViewLand", "updateStyle: $width")
        if (width <= 0) {
            return
        }
        // Child 0 of a ViewPager2 is its internal RecyclerView; with clipToPadding off, pages
        // drawn into the padding stay visible.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        recyclerView.clipToPadding = false
        // Each side gets (width - pageWidth - 2 * pageSpacing) / 2, so a 1000px view with 600px
        // pages and 32px spacing gets 168px, leaving a 664px slot per page.
        recyclerView.setPadding(
            (width - pageWidth - (pageSpacing + pageSpacing)) / 2,
            recyclerView.paddingTop,
            (width - pageWidth - (pageSpacing + pageSpacing)) / 2,
            recyclerView.paddingBottom
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    private val viewPager: ViewPager2
        get() = viewPagerLazy.value

    class BannerPagerAdapter(
        private val context: Context,
        private val banners: List<Banner>,
        private val listener: BannerListener?
    ) : RecyclerView.Adapter<BaseViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val binding = BannerPageBinding.inflate(LayoutInflater.from(context), parent, false)
            val view = binding.root
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(vh: BaseViewHolder, position: Int) {
            // Maps the virtual page index into the list; banners must not be empty, which setData
            // ensures.
            val newPosition = position % banners.size
            val banner = banners[newPosition]
            val imageView = vh.getView<ImageView>(R.id.banner)
            ImageUtil.loadUrlWithPlaceholders(
                imageView,
                ImageUrlResizer.resizeFull(banner.imageUrl),
                placeholderRes = R.drawable.ic_banner_placeholder,
                sizeRes = R.drawable.ic_banner_placeholder
            )
            ViewUtils.setCornerRadius(
                vh.itemView,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_7)
            )
            vh.itemView.setOnClickListener {
                if (listener != null) {
                    listener.onClick(newPosition, banner)
                }
            }

            val countDownParent = vh.getView<ViewGroup>(R.id.cl_count_down_parent)
            CountDownBannerBinder.bindCountDown(countDownParent, banner, true)

            // Fires on every bind, including rebinds of recycled pages, so one banner may be
            // reported several times.
            listener?.onShow(newPosition, banner)
        }

        override fun getItemCount(): Int {
            // One banner gets a single page; more get Int.MAX_VALUE pages for endless paging.
            return if (banners.size == 1) {
                1
            } else Int.MAX_VALUE
        }
    }

    private var listener: BannerListener? = null
    fun setOnBannerListener(listener: BannerListener?) {
        this.listener = listener
    }

    /**
     * Positions passed here are indexes into the original banner list, not virtual page numbers.
     */
    interface BannerListener {
        fun onClick(position: Int, banner: Banner?)
        fun onShow(position: Int, banner: Banner?)
    }
}
