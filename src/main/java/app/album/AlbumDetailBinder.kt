/*
 * Fills an album detail screen from one AlbumDetailsInfo. It picks the landscape or the sticky-nav
 * layout by the runtime type of the attached binding. Each section (ad banner, read-rank line,
 * track tabs, yellow bar and study-mode toggle) either hides its view or shows it. A shown section
 * gets a click handler that routes a link and records a tracker event, and it records a display
 * event. The tab pager gets its adapter and listeners only on the first bind, and later binds only
 * push new info into that adapter. The study-mode toggle adds a practice fragment once into the
 * host's layout and flips between home content and practice content with a two-stage rotation.
 */
package app.album

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.binding.AlbumDetailLandBinding
import app.binding.StickNavPageBinding
import app.binding.TabPagerBinding3
import app.binding.TextPairBinding
import app.binding.TwoColumnLinearBinding
import app.core.ImageUrlResizer
import app.navigation.SchemeRouter
import app.trace2.AlbumTracker
import app.util4.ImageUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.AlbumPagerAdapter
import com.ximalaya.ting.kid.container.album.practice.AlbumDetailStudyPracticeModeFragment
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * Needs attachBinding before bindDetails, or nothing is drawn. Without an attached fragment, the
 * parts that need a fragment manager or the host view are skipped.
 */
class AlbumDetailBinder(val viewModel: AlbumDetailsViewModel) : AlbumDetailBase() {
    /**
     * Latest info given to bindTracks. The page listener created on the first bind reads it, so
     * later page changes use fresh data rather than the info captured when the listener was added.
     */
    private var tracksInfo: AlbumDetailsInfo? = null

    override fun bindDetails(albumDetailsInfo: AlbumDetailsInfo) {
        super.bindDetails(albumDetailsInfo)
        // Bindings of any other type are ignored. The landscape branch builds tabs through
        // bindTracks and the sticky-nav branch through bindTabs.
        binding?.let { binding ->
            when (binding) {
                is AlbumDetailLandBinding -> {
                    bindAdImage(binding.cardBinding.adImage, albumDetailsInfo)
                    bindReadRank(binding.layoutTracks.title, albumDetailsInfo)
                    bindTracks(fragment?.childFragmentManager, binding.layoutTracks, albumDetailsInfo)
                    bindYellowBar(binding.layoutTracks.tab3, albumDetailsInfo)
                    bindStudyModeLayout(binding.layoutTracks.tab21, albumDetailsInfo)
                }
                is StickNavPageBinding -> {
                    bindAdImage(binding.cardBinding.adImage, albumDetailsInfo)
                    bindReadRank(binding.headerBinding.title, albumDetailsInfo)
                    bindTabs(binding, albumDetailsInfo)
                    bindYellowBar(binding.toolbarBinding, albumDetailsInfo)
                    bindStudyModeLayout(binding.headerBinding.studyModeLayout, albumDetailsInfo)
                }
            }
        }
    }

    fun bindYellowBar(yellowBar: TextPairBinding, info: AlbumDetailsInfo) {
        val yellowBarsVO = info.yellowBarsVO
        // Counts as owned when the album is authorized or singly purchased. A null album detail
        // counts as not authorized.
        val born =
            info.albumDetail?.isAuthorized ?: false || info.isSinglePurchased
        // Falls back to pay type 1 when the album detail is missing.
        val payType = info.albumDetail?.newPayType ?: 1
        // Shows the bar only when bar data exists and either the album is owned or no label
        // picture is configured for this pay type. For example, an unowned album whose pay type
        // has a label URL gets no bar.
        if (yellowBarsVO != null && (born || TextUtils.isEmpty(CustomerRightsManager.getLabelPicUrl2(payType)))) {
            yellowBar.innerLayout.visibility = View.VISIBLE

            val buttonVO = yellowBarsVO.yellowBarsButton
            yellowBar.firstText.text = yellowBarsVO.note
            yellowBar.innerLayout.setOnClickListener {
                SchemeRouter.handleUrl(
                    TingApplication.getInstance().getTopActivity(),
                    yellowBarsVO.link
                )
                AlbumTracker.trackYellowBarClick(info)
            }

            // Without a visible button, the whole bar is hidden again even though its text and
            // click handler were already set. The display event is recorded only when the button
            // shows.
            if (buttonVO != null && buttonVO.isShow) {
                yellowBar.secondText.visibility = View.VISIBLE
                yellowBar.secondText.text = buttonVO.buttonNote
                AlbumTracker.trackYellowBarSlip(info)
            } else {
                yellowBar.innerLayout.visibility = View.GONE

            }
        } else {
            yellowBar.innerLayout.visibility = View.GONE
        }
    }

    fun bindStudyModeLayout(studyModeLayout: TwoColumnLinearBinding, info: AlbumDetailsInfo) {
        // Only practice albums show the toggle. A null detail or any other album falls through to
        // hiding it.
        info.albumDetail?.let { detail ->
            if(detail.isLearnPracticeAlbum) {
                // config text
                val jsonObject = ConfigManager.getJsonObject("PracticeModeText")
                // Labels come from the PracticeModeText config object, and a missing object or key
                // falls back to the built-in texts.
                studyModeLayout.firstTextView.text = jsonObject?.optString("audioModeText", "音频模式") ?: "音频模式"
                studyModeLayout.secondTextView.text = jsonObject?.optString("practiceModeText", "学练模式") ?: "学练模式"
                studyModeLayout.root.visibility = View.VISIBLE
                studyModeLayout.secondLayout.setOnClickListener {
                    playFlipAnimation()
                    PracticeAlbumTracker.trackAlbumDetailItemClick(detail,studyModeLayout.secondTextView.text.toString())
                }
                // The display event is recorded only while the home content is visible.
                fragment?.view?.findViewById<View?>(R.id.content_home)?.let { view ->

                    if (view.visibility == View.VISIBLE) {
                        PracticeAlbumTracker.trackAlbumDetailSlip(detail)
                    }
                }
                // Prepares the practice fragment up front so the flip has content to reveal. The
                // return skips the hide below.
                showStudyPracticeFragment(info)
                return
            }
        }
        studyModeLayout.root.visibility = View.GONE
    }


    fun showStudyPracticeFragment(info: AlbumDetailsInfo) {
        // Does nothing when the host view or its practice container is missing.
        val homeContainer = fragment?.view?.findViewById<View>(R.id.pt_study_mode_layout) ?: return
        // Guards against adding a second copy, since bindDetails may run many times. A visible
        // container or a fragment already in that slot means it was added before.
        if(homeContainer.visibility == View.VISIBLE ||
            fragment?.childFragmentManager?.findFragmentById(R.id.pt_study_mode_layout) != null) {
            return
        }
        val albumId = info.albumDetail?.albumId ?: return
        val fragmentStudyMode =
            AlbumDetailStudyPracticeModeFragment()
        val bundle = Bundle()
        // The source is passed empty. A missing albumId aborts before any transaction starts.
        bundle.putString("source","")
        bundle.putLong("albumId",albumId)
        fragmentStudyMode.arguments = bundle
        fragmentStudyMode.popupFragment = fragment
        val fragmentManager = fragment?.childFragmentManager ?: return
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved. The cost is that the add may be lost when that state is restored.
        fragmentManager.beginTransaction().add(
            R.id.pt_study_mode_layout,
            fragmentStudyMode
        ).commitAllowingStateLoss()
    }

    fun playFlipAnimation() {
        // Returns early unless the host sits in a BaseActivity and both the home content and the
        // practice container exist.
        val baseActivity = fragment?.activity as? BaseActivity ?: return
        val homeView = fragment?.view?.findViewById<View?>(R.id.content_home) ?: return
        val payView =
            fragment?.view?.findViewById<View?>(R.id.pt_study_mode_layout) ?: return
        // Both lie in frontLayout, which the practice page's 音频模式 (flipCards) hides.
        fragment?.view?.findViewById<View>(R.id.frontLayout)?.visibility = View.VISIBLE
        // A large camera distance scaled by screen density limits perspective stretching during
        // the Y rotation. For example, density 3 gives 60000.
        val distance = (20000.0f * baseActivity.resources.displayMetrics.density)
        homeView.cameraDistance = distance
        payView.cameraDistance = distance
        homeView.setLayerType(View.LAYER_TYPE_HARDWARE, null) // render on a hardware layer while flipping
        payView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        homeView.visibility = View.VISIBLE
        homeView.rotationY = 0f
        payView.visibility = View.VISIBLE
        // The practice view starts edge-on at 90 degrees, so it stays unseen until the second
        // stage turns it to 0.
        payView.rotationY = 90f
        // Stage one turns home from 0 to -90 over 380 ms. Home is hidden and stage two started
        // only when stage one ends, so the halves never overlap and the flip takes 760 ms in all.
        val animator1 = ObjectAnimator.ofFloat(homeView, "rotationY", 0f, -90f)
        animator1.duration = 380
        animator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                homeView.visibility = View.GONE
                // Drops the hardware layer once home is gone, since it is only needed while
                // rotating.
                homeView.setLayerType(View.LAYER_TYPE_NONE, null)
                val animator2 = ObjectAnimator.ofFloat(payView, "rotationY", 90f, 0f)
                animator2.duration = 380
                animator2.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Drops the practice view's hardware layer once it has settled at 0
                        // degrees.
                        payView.setLayerType(View.LAYER_TYPE_NONE, null)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })
                animator2.start()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        // Posted to the view's queue, so it starts after this call returns and the property
        // changes above are already applied.
        homeView.post { animator1.start() }
    }

    fun bindTracks(
        fm: FragmentManager?,
        tracksBinding: TabPagerBinding3,
        info: AlbumDetailsInfo
    ) {
        // No fragment manager means no adapter can be made, so the tabs and pager are left
        // untouched.
        if (fm == null) return

        tracksBinding.tabs.visibility = View.VISIBLE
        tracksBinding.pager.visibility = View.VISIBLE

        tracksInfo = info
        val pagerAdapter = tracksBinding.pager.adapter
        // Reusing the adapter keeps later binds from stacking page listeners or re-attaching tabs.
        // Only the first bind creates the adapter, listener and tab setup and records the display
        // event.
        if (pagerAdapter is AlbumPagerAdapter) {
            pagerAdapter.setAlbumDetailsInfo(info)
        } else {
            tracksBinding.pager.adapter = AlbumPagerAdapter(viewModel, fm, info)
            // Keeps two pages on each side of the current one alive.
            tracksBinding.pager.offscreenPageLimit = 2
            tracksBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val current = tracksInfo ?: info
                    // Page 1 hides the read-rank title and records a click. Any other page rebinds
                    // the title from the latest info.
                    if (position == 1) {
                        AlbumTracker.trackVipAlbumClick(current.albumDetail)
                        tracksBinding.title.visibility = View.GONE
                    } else {
                        bindReadRank(tracksBinding.title, current)
                    }
                }
            })
            with(tracksBinding.tabs) {
                setupWithViewPager(tracksBinding.pager)
                setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        TingApplication.getAppContext(),
                        R.color.main_yellow
                    )
                )
            }
            // Recorded once per adapter creation, not on every bind.
            AlbumTracker.trackVipAlbumSlip(info.albumDetail)
        }
    }

    fun bindTabs(
        binding: StickNavPageBinding,
        info: AlbumDetailsInfo
    ) {
        val pager = binding.headerBinding.pager
        val tabLayout = binding.headerBinding.tabLayout

        tabLayout.visibility = View.VISIBLE
        pager.visibility = View.VISIBLE

        val pagerAdapter = pager.adapter
        // Unlike bindTracks, the listener below keeps the info from the first bind, so later
        // updates reach the adapter but not the page-change handling.
        if (pagerAdapter is AlbumPagerAdapter) {
            pagerAdapter.setAlbumDetailsInfo(info)
        } else {
            // Without a host fragment, the method returns after the tabs and pager have been made
            // visible.
            val fm = fragment?.childFragmentManager ?: return
            pager.adapter = AlbumPagerAdapter(viewModel, fm, info)
            pager.offscreenPageLimit = 2
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (position == 1) {
                        AlbumTracker.trackVipAlbumClick(info.albumDetail)
                        binding.headerBinding.title.visibility = View.GONE
                    } else {
                        // The read-rank rebind is skipped when the album detail is null.
                        info.albumDetail?.let {
                            bindReadRank(binding.headerBinding.title, info)
                        }
                    }
                }
            })
            tabLayout.setupWithViewPager(pager)
            tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    TingApplication.getAppContext(),
                    R.color.main_yellow
                )
            )
            // Tapping any tab scrolls the sticky-nav layout to its content. Tab views exist only
            // after setupWithViewPager, so this loop must follow it.
            tabLayout.tabCount.takeIf { it > 0 }?.let { count ->
                for (i in 0 until count) {
                    tabLayout.getTabAt(i)?.view?.setOnClickListener {
                        binding.stickNavLayout.contentScrollTo(true, true)
                    }
                }
            }

            AlbumTracker.trackVipAlbumSlip(info.albumDetail)
        }
    }

    /**
     * A null view is ignored, and missing rank info hides the view.
     */
    private fun bindReadRank(view: TextView?, info: AlbumDetailsInfo) {
        if (view == null) return
        val readRankInfo = info.readRankInfo

        if (readRankInfo == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // readType 1 picks the first label and any other value the second. The label fills the
            // argument of the trip_content string.
            val text = if (readRankInfo.readType == 1) "朗读" else "背诵"
            // Without a top activity the view stays visible but keeps its previous text and click
            // handler.
            val activity = TingApplication.getInstance().getTopActivity() ?: return
            view.text = activity.resources.getString(R.string.trip_content, text)
            view.setOnClickListener {
                SchemeRouter.handleUrl(activity, readRankInfo.link)
                AlbumTracker.trackMetaAlbumClick(info.albumDetail)
            }
            AlbumTracker.trackMetaAlbumSlip(info.albumDetail)
        }
    }

    fun bindAdImage(view: ImageView?, info: AlbumDetailsInfo) {
        if (view == null) return

        val adResource = info.adResource
        if (adResource == null) {
            view.visibility = View.GONE
        } else {
            // Applies width/height as the constraint ratio, so a 750×250 banner gives "3.0". A
            // zero or negative height keeps the existing ratio. The view must have
            // ConstraintLayout params, or the cast throws.
            if (adResource.height > 0) {
                val ratio = adResource.width * 1.0f / adResource.height
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = ratio.toString()
                view.layoutParams = layoutParams
            }

            view.visibility = View.VISIBLE
            val imageUrl = ImageUrlResizer.resizeFull(adResource.imageUrl)

            // RGB_565 uses two bytes per pixel and has no alpha, halving bitmap memory compared
            // with ARGB_8888.
            ImageUtil.loadRequest(
                view,
                imageUrl,
                placeholderRes = R.drawable.album_placeholder,
                sizeRes = R.drawable.album_placeholder,
                bitmapConfig = Bitmap.Config.RGB_565,
            )

            view.setOnClickListener {
                SchemeRouter.handleUrl(TingApplication.getInstance().getTopActivity(), adResource.redirectUrl)
                AlbumTracker.trackResourceBannerClick(info, adResource)
            }

            // The display event is recorded on every bind that shows the banner.
            AlbumTracker.trackResourceBannerSlip(info, adResource)
        }
    }

    companion object
}
