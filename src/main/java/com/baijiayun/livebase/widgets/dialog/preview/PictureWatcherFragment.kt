/*
 * Shows a full-screen dialog that pages through picture URLs in a ViewPager. newInstance packs the
 * URLs, start position, page-indicator flag, optional whiteboard URL and style into arguments.
 * onCreate applies the style, and onViewCreated calls init(view), which copies the arguments into
 * fields, picks the background, attaches the adapter and jumps to the start page. Each page loads
 * its image through Glide, and tapping an image dismisses the dialog.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.widgets.view.FullWidthImageView

import java.lang.ref.WeakReference

class PictureWatcherFragment : BaseDialogFragment() {

    companion object {
        private const val URLS = "urls"

        private const val POSITION = "position"

        private const val IS_SHOW_PAGE = "is_show_page"

        private const val STYLE_RES = "style_res"

        private const val WHITEBOARD_URL = "whiteboard_url"

        /**
         * The URL list is copied into an ArrayList because Bundle.putStringArrayList only accepts
         * that type; a null whiteboardUrl is stored as null and read back as "" in init.
         */
        fun newInstance(pictureUrls: List<String>, position: Int, isShowPage: Boolean, whiteboardUrl: String? = null,@StyleRes styleRes: Int = R.style.DialogTheme): PictureWatcherFragment {
            val fragment = PictureWatcherFragment()
            val args = Bundle()
            args.putStringArrayList(URLS, ArrayList(pictureUrls))
            args.putInt(POSITION, position)
            args.putBoolean(IS_SHOW_PAGE, isShowPage)
            args.putString(WHITEBOARD_URL, whiteboardUrl)
            args.putInt(STYLE_RES, styleRes)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * The adapter is given this same list instance, and init refills it in place.
     */
    @JvmField
    var pictureUrls: ArrayList<String> = ArrayList()

    private var position: Int = 0

    private var isShowPage: Boolean = false

    var viewPager: PreviewViewpager? = null

    @JvmField
    var whiteboardUrl: String = ""

    /**
     * If this is set before the view is created, it overrides the whiteboard and transparent
     * backgrounds; it also caches the loaded whiteboard image.
     */
    var defaultBackground: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_picture_watcher
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built; without arguments it
        // falls back to DialogTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, arguments?.getInt(STYLE_RES, R.style.DialogTheme) ?: R.style.DialogTheme)
        // Back and outside touches do not close the dialog, so it closes only through the close
        // icon or by tapping a photo.
        isCancelable = false
    }

    override fun onDestroy() {
        viewPager?.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.dimAmount = 0.85f
        // 设置显示动画
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    fun init(view: View) {
        arguments?.let {
            val urls = it.getStringArrayList(URLS)
            // A missing list leaves the current contents unchanged.
            urls?.let { pictureUrls.clear(); pictureUrls.addAll(urls) }
            position = it.getInt(POSITION)
            isShowPage = it.getBoolean(IS_SHOW_PAGE)
            // The two-argument getString returns "" both for a missing key and for a stored null,
            // so whiteboardUrl is never null.
            whiteboardUrl = it.getString(WHITEBOARD_URL, "")
        }
        // Background priority is defaultBackground first, then the whiteboard image, then a
        // transparent colour.
        if (defaultBackground == null) {
            if (whiteboardUrl.isNullOrEmpty()) {
                contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))
            } else {
                updateWhiteboardBg(WeakReference(view))
            }
        } else {
            view.background = defaultBackground
        }
        val tvPage = view.findViewById<TextView>(R.id.tv_page)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        viewPager = view.findViewById(R.id.picture_view_page)
        viewPager?.adapter = PicturePagerAdapter(pictureUrls)
        if (isShowPage) {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            tvPage.visibility = View.VISIBLE
            // For example, position 0 with 3 URLs shows "1/3"; the page listener below keeps this
            // text in step with swipes.
            tvPage.text = (position + 1).toString() + "/" + pictureUrls.size
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    tvPage.text = "${position + 1}/${pictureUrls.size}"
                }
            })
        } else {
            tvPage.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
        // This is set after the adapter is attached so that the pager opens on the requested
        // picture.
        viewPager?.currentItem = position
    }


    /**
     * Holds the view only weakly; if the view is gone when the bitmap arrives, only
     * defaultBackground is updated.
     */
    private fun updateWhiteboardBg(weakReference: WeakReference<View>) {
        val context = requireContext()
        Glide.with(context)
            .asBitmap()
            .load(whiteboardUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    defaultBackground = BitmapDrawable(context.resources, resource)
                    weakReference.get()?.let {
                        it.background = defaultBackground
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The URL is shown as a toast only when the failure comes without an error
                    // drawable.
                    if (errorDrawable == null) showToast(whiteboardUrl)
                }
            })
    }


    /**
     * Creates one page per URL.
     */
    inner class PicturePagerAdapter internal constructor(private val urls: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return urls.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the ViewHolder as the page key, so a view matches the key
            // when it is that holder's root.
            return view == (`object` as ViewHolder).rootView
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = requireContext()
            val root = LayoutInflater.from(context).inflate(R.layout.item_picture_watcher, container, false)
            val viewHolder = ViewHolder(root)
            Glide.with(context)
                .load(AliCloudImageUtil.getScaledUrl(urls[position], "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                .into(viewHolder.photoView)

            viewHolder.photoView.setOnClickListener {
                // Dismisses only while a FragmentManager is attached.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
            }
            container.addView(viewHolder.rootView)
            return viewHolder
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val viewHolder = `object` as ViewHolder
            // Clears the Glide request first so that a late load cannot land in a page that has
            // already been removed.
            Glide.with(requireContext()).clear(viewHolder.photoView)
            container.removeView(viewHolder.rootView)
        }
    }

    /**
     * Keeps a page's root view and its image view together, and also serves as the pager's page
     * key.
     */
    class ViewHolder internal constructor(val rootView: View) {

        val photoView: FullWidthImageView = rootView.findViewById(R.id.item_photo_view)

    }
}
