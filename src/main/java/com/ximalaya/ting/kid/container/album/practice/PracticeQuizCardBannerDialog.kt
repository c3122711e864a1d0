/*
 * Shows practice quiz cards as a horizontally swiped ViewPager2 inside a full-screen, transparent
 * dialog that scales in on entry. newInstance packs the cards, a start page and the album details
 * into the fragment arguments, and onCreate reads them back. onViewCreated either dismisses at
 * once when there are no cards, or builds the pager and makes a tap on the surrounding root close
 * the dialog. The nested adapter fills each card with its question, chapter and options. Tapping a
 * card opens the text reader, records a tracking event and closes the dialog.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.adapter.QuizOptionAdapter
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

import app.binding.RecyclerListBinding5
import app.binding.ViewPagerBinding
import app.navigation.Navigator
import app.ui.transform.ScalePageTransformer
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ViewUtil2

/**
 * 以 ViewPager2 横滑展示练习题卡片的弹窗
 */
class PracticeQuizCardBannerDialog : BaseDialogFragment() {

    companion object {
        /**
         * Values travel in the arguments Bundle, so Android restores them if the fragment is
         * recreated. The keys must match the ones read in onCreate.
         */
        fun newInstance(
            detailsInfo: PracticeAlbumDetailsInfo?,
            quizCards: ArrayList<PracticeReadPageQuizItemBean>,
            initialPosition: Int,
        ): PracticeQuizCardBannerDialog {
            val dialog = PracticeQuizCardBannerDialog()
            val args = Bundle().apply {
                putParcelableArrayList("arg_quiz_cards", quizCards)
                putInt("arg_initial_position", initialPosition)
                putParcelable("arg_album_detail", detailsInfo)
            }
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Set only between onCreateView and onDestroyView. The binding getter throws outside that
     * window.
     */
    private var _binding: ViewPagerBinding? = null

    /**
     * Stays empty if the arguments or the list are missing, which makes onViewCreated dismiss the
     * dialog.
     */
    private var quizCards: ArrayList<PracticeReadPageQuizItemBean> = arrayListOf()

    private var initialPosition = 0

    private var albumDetail: PracticeAlbumDetailsInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        // A missing list returns early, so initialPosition stays 0 and albumDetail stays null.
        quizCards = args.getParcelableArrayList("arg_quiz_cards") ?: return
        initialPosition = args.getInt("arg_initial_position", 0)
        albumDetail = args.getParcelable<PracticeAlbumDetailsInfo>("arg_album_detail")
    }

    override fun getLayoutWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The window is made immersive, transparent and title-less here, before the inflated view
        // is handed back as the dialog's content.
        WindowUiHelper.applyImmersiveMode(dialog?.window)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = ViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no cards there is nothing to page, so the dialog closes instead of showing an empty
        // pager.
        if (quizCards.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        setupViewPager()
        bindRootDismissClick()
    }

    private fun bindRootDismissClick() {
        binding.root.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setupViewPager() {
        // If the host is not a BaseActivity, the pager gets no adapter, no size setup and no
        // entrance animation.
        val activity = activity as? BaseActivity ?: return
        // The pager starts at zero scale so it is invisible on its first frame. Posting the
        // animation defers it until after the pager has been laid out.
        binding.pager.scaleX = 0f
        binding.pager.scaleY = 0f
        binding.pager.post { startEntranceAnimation() }
        // consume clicks on the pager so they don't reach the root's dismiss handler
        binding.pager.setOnClickListener { }
        val pager = binding.pager
        // Keeping three pages on each side bound lets the neighbouring cards render beside the
        // current one, since clipping is turned off.
        pager.offscreenPageLimit = 3
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.adapter = QuizCardAdapter(activity, this, albumDetail, quizCards)
        // recycler view overscroll disable when over bound
        (pager.getChildAt(0) as? RecyclerView)?.overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER

        // Landscape fixes the pager width to 280dp with an 80dp bottom margin. Portrait fixes the
        // height to 390dp with a 40dp bottom margin instead.
        if (WindowUiHelper.isLandscape(this.activity)) {
            ViewUtils.setWidth(pager, BaseUtil.dp2px(TingApplication.getInstance(), 280))
            ViewUtils.setBottomMargin(pager, BaseUtil.dp2px(TingApplication.getInstance(), 80))
        } else {
            ViewUtil2.setHeight(pager, BaseUtil.dp2px(TingApplication.getInstance(), 390))
            ViewUtils.setBottomMargin(pager, BaseUtil.dp2px(TingApplication.getInstance(), 40))
        }
        val compositePageTransformer = CompositePageTransformer()
        // 修正各页面距离 &  CompositePageTransformer
        compositePageTransformer.addTransformer(
            MarginPageTransformer(BaseUtil.dp2px(TingApplication.getInstance(), 10))
        )
        // The transformers run in the order added: first the 10dp page margin, then the scaling.
        compositePageTransformer.addTransformer(ScalePageTransformer())
        pager.setPageTransformer(compositePageTransformer)
        val size = quizCards.size
        // An out-of-range position is ignored. For example, with 5 cards a value of 5 or -1 leaves
        // the pager on page 0, while 2 jumps there without a smooth scroll.
        if (initialPosition in 0..<size) {
            pager.setCurrentItem(initialPosition, false)
        }
    }

    private fun startEntranceAnimation() {
        // Both axes grow from 0 to 1 together over 350 ms, undoing the zero scale set in
        // setupViewPager.
        val scaleUpX = ObjectAnimator.ofFloat(binding.pager, "scaleX", 0f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(binding.pager, "scaleY", 0f, 1f)
        AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY)
            duration = 350
            start()
        }
    }

    /**
     * Holds the dialog so that a card tap can close it after navigating.
     */
    private class QuizCardAdapter(
        private val activity: BaseActivity,
        private val dialog: DialogFragment,
        private val albumInfo: PracticeAlbumDetailsInfo?,
        list: ArrayList<PracticeReadPageQuizItemBean>,
    ) : BaseQuickAdapter<PracticeReadPageQuizItemBean, BaseViewHolder>(
        R.layout.recycler_list_5,
        list,
    ) {
        @SuppressLint("SetTextI18n")
        override fun convert(
            holder: BaseViewHolder,
            item: PracticeReadPageQuizItemBean,
        ) {
            val b = RecyclerListBinding5.bind(holder.itemView)
            // -1 is MATCH_PARENT. ViewPager2 requires each page to fill the pager and throws
            // otherwise.
            val lp = holder.itemView.layoutParams
            lp.width = -1
            lp.height = -1
            holder.itemView.layoutParams = lp
            b.tvNoLog.text = item.question
            b.run {
                // For a recordName of "Unit 1", the label reads "所属章节：Unit 1 >".
                tvFirst.text = StringBuilder("所属章节：")
                    .append(item.recordName)
                    .append(" >")
                    .toString()
                // Both this label and the whole card open the reader for the card's record. They
                // use album id 0 when the album details are missing, then track the click and
                // close the dialog.
                tvSecond.setOnClickListener {
                    val albumId = albumInfo?.albumInfoResult?.albumId ?: 0L
                    Navigator.openTextReaderDefault(activity, albumId, item.recordId)
                    PracticeAlbumTracker.trackQuizClick(albumInfo?.albumInfoResult, item)
                    dialog.dismissAllowingStateLoss()
                }
                root.setOnClickListener {
                    val albumId = albumInfo?.albumInfoResult?.albumId ?: 0L
                    Navigator.openTextReaderDefault(activity, albumId, item.recordId)
                    PracticeAlbumTracker.trackQuizClick(albumInfo?.albumInfoResult, item)
                    dialog.dismissAllowingStateLoss()
                }
                // A fresh layout manager and option adapter are set on every bind, so a recycled
                // card shows the current item's choices.
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.adapter = QuizOptionAdapter(item.choices, true)
            }
            // This fires on every bind, including neighbour pages bound ahead of time through
            // offscreenPageLimit, not only when the user swipes to a card.
            PracticeAlbumTracker.trackQuizItemSlip(albumInfo?.albumInfoResult, item)
        }
    }
}
