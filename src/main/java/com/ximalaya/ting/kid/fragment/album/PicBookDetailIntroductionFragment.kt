/*
 * Shows a picture-book album's introduction: cover, title, tags, play and subscription counts, an
 * optional purchase banner and an embedded rich-intro child fragment. In regular mode the detail
 * arrives serialized in the arguments and is bound in onViewCreated. In player mode the fragment
 * starts with no detail and shows a loading state; setResId asks DalteNixViewModel for one, and
 * each non-null result rebinds the views through initView. setResId may come before the view
 * exists, so the id is stored and replayed once onViewCreated runs. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.album.DalteNixViewModel
import app.binding.AlbumItemBinding2
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.util3.NumberFormatUtils
import app.util3.SubscriptionHelper
import app.util4.ImageUtil
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.fragment.AlbumIntroductionFragment
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity

class PicBookDetailIntroductionFragment : AnalyticFragment(),
    View.OnClickListener {

    companion object {

        /**
         * Argument keys; ARG_PIC_BOOK_DETAIL is only written by newInstance, so only regular-mode
         * instances carry it.
         */
        private const val ARG_PIC_BOOK_DETAIL = "arg.pic_book_detail"
        private const val ARG_HAS_TITLE_BAR = "arg.has_title_bar"
        private const val ARG_HAS_BANNER = "arg.has_banner"
        private const val ARG_IN_PLAYER = "arg.in_player"

        /**
         * ARG_IN_PLAYER is written as false so that onCreate takes the branch that reads the
         * serialized detail.
         */
        fun newInstance(
            dalteNixDetail: DalteNixDetail,
            hasTitleBar: Boolean,
            hasBanner: Boolean
        ): PicBookDetailIntroductionFragment {
            val fragment = PicBookDetailIntroductionFragment()
            val args = Bundle()
            args.putSerializable(ARG_PIC_BOOK_DETAIL, dalteNixDetail)
            args.putBoolean(ARG_HAS_TITLE_BAR, hasTitleBar)
            args.putBoolean(ARG_HAS_BANNER, hasBanner)
            args.putBoolean(ARG_IN_PLAYER, false)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only the player flag is set, so the detail stays null until setResId triggers a query.
         */
        fun newInPlayerInstance() = PicBookDetailIntroductionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IN_PLAYER, true)
            }
        }
    }

    /**
     * Can be null, so the bind methods read it with ?. and fall back to 0, false or null text.
     */
    var dalteNixDetail: DalteNixDetail? = null

    var hasTitleBar = false
    var hasBanner = false
    var inPlayer = false

    /**
     * lateinit: onLoadFinished or the replay in onViewCreated throws if setResId was never called
     * first.
     */
    private lateinit var mResId: ResId
    private var viewCreated = false

    // Set when a resId arrives before the view exists; the load is replayed in onViewCreated.
    private var pendingResId = false
    private var binding: AlbumItemBinding2? = null
    private val viewModel by viewModels<DalteNixViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every flag keeps its default of false and the detail stays null.
        arguments?.let {
            inPlayer = it.getBoolean(ARG_IN_PLAYER)
            if (inPlayer) {
                hasTitleBar = false
                hasBanner = false
            } else {
                // The non-null cast throws if the bundle lacks the detail, so this branch needs
                // instances from newInstance.
                dalteNixDetail = it.getSerializable(ARG_PIC_BOOK_DETAIL) as DalteNixDetail
                hasTitleBar = it.getBoolean(ARG_HAS_TITLE_BAR)
                hasBanner = it.getBoolean(ARG_HAS_BANNER)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before the super call because getCustomContentView dereferences binding.
        binding = AlbumItemBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view; getBinding throws after this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true

        // Registered before any load so that a result from the replayed setResId below reaches the
        // UI.
        observeViewModel()

        if (inPlayer) {
            // Player mode has no detail yet, so it shows loading instead of binding empty fields.
            refreshLoadingState()
        } else {
            initView()
        }

        if (pendingResId) {
            pendingResId = false
            setResId(mResId)
        }
    }

    override fun isToolbarEnabled() = false

    override fun canResumeView() = false

    override fun canEdgeDrag() = false

    /**
     * Throws when called outside the view's lifetime.
     */
    private fun getBinding() = binding!!

    override fun isChild() = true

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = null

    private fun initView() {
        bindAlbumInfo()
        bindActionButton()
        showIntroFragment()
    }

    /**
     * Tags with a null or empty name are skipped; for example, tags named "A", "" and null give a
     * single entity "A". A null list gives an empty list, while a null element makes tag!! throw.
     */
    private fun createTagEntities(tags: List<Tag?>?): List<ITagEntity?> {
        val entities: MutableList<ITagEntity?> = ArrayList()
        if (tags != null) {
            val filtered: MutableList<Tag?> = ArrayList()
            for (tag in tags) {
                val name = tag!!.name
                if (!name.isNullOrEmpty()) {
                    filtered.add(tag)
                }
            }
            for (tag in filtered) {
                entities.add(StringTagEntity(tag!!.name!!))
            }
        }
        return entities
    }

    private fun bindActionButton() {
        // Without a banner the header is hidden and no click listeners are attached.
        if (!hasBanner) {
            getBinding().groupHeader.visibility = View.GONE
            return
        }

        val account = accountService.currentAccount
        // The tip depends on the account and on the free and authorized flags; a null detail
        // counts as neither free nor authorized.
        val nonVipTip = SubscriptionHelper.getNonVipTip(
            account,
            dalteNixDetail?.isFreeContent() == true,
            dalteNixDetail?.isAuthorized == true
        )
        // A null or empty tip hides the header rather than showing a blank marquee.
        if (nonVipTip.isNullOrEmpty()) {
            getBinding().groupHeader.visibility = View.GONE
        } else {
            getBinding().groupHeader.visibility = View.VISIBLE
            getBinding().marqueeTitle.text = nonVipTip
        }
        // Clicks go to onClick, which acts only on the ids it lists.
        getBinding().coverImage.setOnClickListener(this)
        getBinding().marqueeTitle.setOnClickListener(this)
    }

    private fun bindAlbumInfo() {
        // With a title bar, the badge closes the introduction, but only when the parent is a
        // PicBookDetailFragment; without one, the footer is swapped for a spacer.
        if (hasTitleBar) {
            getBinding().badgeImage.setOnClickListener {
                val parent = parentFragment
                if (parent is PicBookDetailFragment) {
                    parent.hideIntroduction()
                }
            }
            getBinding().groupFooter.visibility = View.VISIBLE
        } else {
            getBinding().groupFooter.visibility = View.GONE
            getBinding().spacer.visibility = View.VISIBLE
        }

        ImageUtil.loadRequest(
            getBinding().albumTagImage,
            ImageUrlResizer.resizeThumb(dalteNixDetail?.coverPath),
            placeholderRes = R.drawable.transparent,
        )
        getBinding().albumTagImage.setLabelInfo(
            dalteNixDetail?.labelType ?: 0,
            SubscriptionHelper.isEnabled()
        )
        getBinding().titleText.text = dalteNixDetail?.title
        getBinding().durationText.text = dalteNixDetail?.shortIntro
        getBinding().tagLayout.setTagEntities(createTagEntities(dalteNixDetail?.tags))

        // Missing counts are shown as 0; the subscription count is widened to Long for
        // formatCount.
        getBinding().subtitleText.text = NumberFormatUtils.formatInt(dalteNixDetail?.playCount ?: 0)
        getBinding().countText.text = NumberFormatUtils.formatCount(
            (dalteNixDetail?.subscriptionCount ?: 0L).toLong()
        )
    }

    /**
     * Runs on every initView, replacing the previous child in the container.
     * commitAllowingStateLoss lets the commit go through even if the LiveData callback fires after
     * the state has been saved.
     */
    private fun showIntroFragment() {
        val fragment: Fragment = AlbumIntroductionFragment()
        val args = Bundle()
        args.putString("arg.name", dalteNixDetail?.title)
        args.putSerializable("arg.url", dalteNixDetail?.richIntro)
        args.putBoolean("arg.auto_load", true)
        fragment.arguments = args
        childFragmentManager.beginTransaction()
            .replace(
                R.id.introFragmentContainer,
                fragment,
                AlbumIntroductionFragment::class.java.simpleName
            )
            .commitAllowingStateLoss()
    }

    /**
     * Before the view exists, this only records the id; onViewCreated later calls this method
     * again to load it.
     */
    fun setResId(resId: ResId) {
        mResId = resId
        if (!viewCreated) {
            pendingResId = true
        } else {
            loadData(resId)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Both ids open VIP purchase; the album id falls back to 0 when no detail is loaded.
            R.id.tvHeaderPurchaseWithVipTip, R.id.marqueeTitle -> {
                Navigator.openVipPurchaseForFragment(this, dalteNixDetail?.albumId ?: 0L)
            }
        }
    }

    override fun isLoadingEnabled() = false

    override fun onLoadFinished() {
        // Reuses the last id given to setResId, so a reload needs an earlier setResId call.
        loadData(mResId)
    }

    private fun loadData(resId: ResId) {
        viewModel.queryDalteNixDetail(resId)
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so callbacks stop at onDestroyView, while the binding is
        // still non-null.
        viewModel.detail.observe(viewLifecycleOwner, {
            if (it == null) {
                showLoadError()
            } else {
                // Each delivered detail re-runs initView, which re-attaches listeners and replaces
                // the intro child fragment.
                dalteNixDetail = it
                initView()
                showLoading2()
            }
        })
    }

    override fun getCustomContentView() = getBinding().root

    override fun getContentLayoutRes() = R.layout.book_fragment_introduction2

    /**
     * Adapts a plain tag name to the ITagEntity interface that tagLayout expects.
     */
    private class StringTagEntity(private val tag: String) : ITagEntity {
        override fun getTagString(): String {
            return tag
        }
    }
}
