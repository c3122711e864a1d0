/*
 * Shows a list of practice knowledge cards as a full-screen dialog with a swipeable ViewPager2
 * banner. Each card has two faces that flip in 3D: the front is `secondCard` and the back is
 * `headerLayout`. The cards and their options arrive through a Bundle built by `newInstance` and
 * are read back in `onCreate`. `onViewCreated` resets each card's face state, then sets up the
 * pager and the buttons. About 800 ms after the pager is laid out, the current card flips itself.
 * The `isFront` flag on each card is what keeps its face right when pages are swiped or their
 * views are recycled.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.binding.PracticeCardBinding2
import databinding.PracticeKnowledgeCardBannerBinding
import app.core.ImageUrlResizer
import app.media.ImageSaver
import app.navigation.Navigator
import app.ui.transform.ScalePageTransformer
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.PermissionUtils2
import app.util4.ToastUtil
import app.util4.ViewUtil2
import tts.TtsPlayer
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeKnowledgeCardBannerAdapter
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.util.BitmapUtils
import app.image.ImageLoadListener

class PracticeKnowledgeCardBannerDialog : BaseDialogFragment() {
    /**
     * Holds a value only between `onCreateView` and `onDestroyView`; outside that window,
     * `binding` throws.
     */
    private var _binding: PracticeKnowledgeCardBannerBinding? = null
    /**
     * These are the same card objects that were passed in through the Bundle. Their `isFront` and
     * `lineCount` fields are changed in place while the dialog is open.
     */
    private var knowledgeCards: ArrayList<PracticeKnowledgeCard> = ArrayList()
    private var initialPosition: Int = 0
    private var albumInfo: PracticeAlbumDetailsBasicInfo? = null

    /**
     * Starts at 0 here, but `onCreate` reads it with a default of 1 when it is missing. A value of
     * 3 hides the chapter caption in `updateCardCaption`.
     */
    private var fromSource = 0
    private val binding get() = _binding!!

    // 首次显示后自动翻转卡片
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending auto-flip task so that `cancelAutoFlip` can remove it from `handler`.
     */
    private var hideRunnable: Runnable? = null

    override fun getLayoutWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getLayoutHeight() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            knowledgeCards = args.getParcelableArrayList(ARG_KNOWLEDGE_CARDS) ?: return
            initialPosition = args.getInt(ARG_INITIAL_POSITION, 0)
            fromSource = args.getInt(ARG_FROM, 1)
            albumInfo = args.getParcelable(ARG_ALBUM_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window is set to immersive mode, no title and a transparent background before
        // inflating. This way only the layout's own views are drawn over the screen.
        WindowUiHelper.applyImmersiveMode(dialog?.window)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = PracticeKnowledgeCardBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending flip task reads `binding`, so it is cancelled here before `_binding` is
        // cleared below.
        cancelAutoFlip()
        TtsPlayer.release()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (knowledgeCards.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Each card starts showing its front, whatever face it showed when the dialog was last
        // open.
        knowledgeCards.onEach {
            it.lineCount = 0
            it.isFront = true
        }

        setupViewPager()
        setupClickListeners()
    }


    private fun setupViewPager() {
        binding.viewPager.apply {
            // An empty listener makes the pager consume taps on its own area. Only taps outside it
            // reach the root listener that dismisses the dialog.
            setOnClickListener { }
            // With clipping turned off and three pages kept offscreen, the neighbouring cards stay
            // drawn in the side padding next to the centred card.
            offscreenPageLimit = 3
            clipToPadding = false
            clipChildren = false

            adapter = PracticeKnowledgeCardBannerAdapter(
                albumInfo,
                fromSource,
                this@PracticeKnowledgeCardBannerDialog, knowledgeCards)

            // Landscape uses a 280 dp wide, 350 dp tall pager with 80 dp side padding. Portrait
            // keeps the layout width and uses a 390 dp height with 40 dp padding.
            if (WindowUiHelper.isLandscape(activity)) {
                ViewUtil2.setHeight(this, BaseUtil.dp2px(TingApplication.getAppContext(), 350))

                ViewUtils.setWidth(this, BaseUtil.dp2px(TingApplication.getAppContext(), 280))
                ViewUtils.setHorizontalPadding(this, BaseUtil.dp2px(TingApplication.getAppContext(), 80))

            } else {
                ViewUtil2.setHeight(this, BaseUtil.dp2px(TingApplication.getAppContext(), 390))
                ViewUtils.setHorizontalPadding(this, BaseUtil.dp2px(TingApplication.getAppContext(), 40))
            }

            // Puts a 10 dp gap between pages, then applies the scale effect to each page.
            val compositeTransformer = CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(BaseUtil.dp2px(TingApplication.getAppContext(), 10)))
                addTransformer(ScalePageTransformer())
            }
            setPageTransformer(compositeTransformer)

            // An out-of-range start position is ignored, so the pager stays on page 0.
            if (initialPosition in knowledgeCards.indices) {
                setCurrentItem(initialPosition, false)
            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // When the user swipes, any speech and any pending auto-flip are stopped. The face
                // of the newly shown page is set from its card's `isFront`, and the button and
                // caption are updated for that card.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    TtsPlayer.stop()

                    cancelAutoFlip()
                    updateCardFaceAt(position)
                    updateCardCaption(position)
                }
            })

            updateCardCaption(currentItem)

            // The pager starts collapsed and grows to full size in the posted animation. That
            // animation starts once the pager has been laid out.
            scaleX = 0f
            scaleY = 0f

            post {
                val scaleXAnimator = ObjectAnimator.ofFloat(binding.viewPager, "scaleX", 0f, 1f)
                val scaleYAnimator = ObjectAnimator.ofFloat(binding.viewPager, "scaleY", 0f, 1f)
                AnimatorSet().apply {
                    playTogether(scaleXAnimator, scaleYAnimator)
                    duration = 350
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        override fun onAnimationEnd(animation: android.animation.Animator) {}
                        override fun onAnimationCancel(animation: android.animation.Animator) {}
                        override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    })
                    start()
                }
                // The 800 ms flip delay is counted from the start of the 350 ms grow animation, so
                // the flip begins after the card has reached full size.
                scheduleAutoFlip()
            }
        }
    }

    private fun setupClickListeners() {
        // A tap anywhere outside the pager closes the dialog.
        binding.root.setOnClickListener { dismissAllowingStateLoss() }

        binding.unlockOrSaveButton.setOnClickListener {
            // Repeated taps in quick succession are dropped.
            if (ClickGuard.isFastClick())return@setOnClickListener
            val position = binding.viewPager.currentItem
            val card = knowledgeCards[position]

            // If the card is unlocked, the button saves the card. The save is posted so it runs
            // after the current event. If the card is locked, the button opens the text reader for
            // that card's record and closes the dialog.
            if (card.isUnlocked) {
                binding.unlockOrSaveButton.post {
                    saveCurrentCard()
                }
            } else {
                Navigator.openTextReaderDefault(
                    TingApplication.getTingApplication().getTopActivity() as? BaseActivity,
                    albumInfo?.albumId ?: 0, card.recordId
                )
                // Tracking and dismissing both need the current page's holder. If the holder has
                // not been laid out, the handler returns here, before either one happens.
                val holder = currentViewHolder ?: return@setOnClickListener
                val cardBinding = PracticeCardBinding2.bind(holder.itemView)
                // 【埋点】点击知识卡片
                PracticeAlbumTracker.trackKnowledgeCardClick(
                    fromSource,
                    albumInfo,
                    card,
                    cardBinding.secondCard.visibility == View.VISIBLE,
                    "阅读解锁知识卡")
                dismissAllowingStateLoss()
            }
        }
        binding.captionText.setOnClickListener {
            if (ClickGuard.isFastClick())return@setOnClickListener
            val position = binding.viewPager.currentItem
            val card = knowledgeCards[position]
            // Album id 0 is used when no album info was passed in.
            Navigator.openTextReaderDefault(
                TingApplication.getTingApplication().getTopActivity() as? BaseActivity,
                albumInfo?.albumId ?: 0, card.recordId
            )
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCardCaption(position: Int) {
        // Picks the button image from the lock state. The caption's visibility is set twice. For
        // example, with an unlocked card and `fromSource` 1, the first branch hides the caption
        // and the second shows it again with the chapter name. Only `fromSource` 3 leaves it
        // hidden.
        val card = knowledgeCards[position]
        if (card.isUnlocked) {
            binding.unlockOrSaveButton.setImageResource(R.drawable.knowledge_card_screenshot_btn)
            binding.captionText.visibility = View.GONE

        } else {
            binding.unlockOrSaveButton.setImageResource(R.drawable.knowledge_card_unlock_btn)
            binding.captionText.text = "所属章节：${card.recordName}"
            binding.captionText.visibility = View.VISIBLE
        }

        if (fromSource == 3){
            binding.captionText.visibility = View.GONE
        }else{
            binding.captionText.text = "所属章节：${card.recordName}"
            binding.captionText.visibility = View.VISIBLE
        }
    }

    private val currentViewHolder: BaseViewHolder?
        get() {
            // The first child of ViewPager2 is its internal RecyclerView. The holder comes back
            // null while the current page is not laid out.
            val rv = binding.viewPager.getChildAt(0) as? RecyclerView
            return rv?.findViewHolderForAdapterPosition(binding.viewPager.currentItem) as? BaseViewHolder
        }

    private fun cancelAutoFlip() {
        hideRunnable?.let { handler.removeCallbacks(it) }
        hideRunnable = null
    }

    /**
     * Saves images of both faces of the current card to the gallery. First the card image is
     * loaded into the front cover, so the screenshot includes it. If the load fails, or there is
     * no URL, the card is captured as it is now.
     */
    private fun saveCurrentCard() {
        val position = binding.viewPager.currentItem
        if (position !in knowledgeCards.indices) return

        val holder = currentViewHolder ?: return
        val cardBinding = PracticeCardBinding2.bind(holder.itemView)
        val card = knowledgeCards[position]
        val imageUrl = card.cardImageUrl?.let { ImageUrlResizer.resize(it) }

        // 【埋点】点击知识卡片
        PracticeAlbumTracker.trackKnowledgeCardClick(
            fromSource,
            albumInfo,
            card,
            cardBinding.secondCard.visibility == View.VISIBLE,
            "保存到本地")


        if (!imageUrl.isNullOrEmpty()) {
            ImageUtil.loadImageWithContext(requireContext(), object : ImageLoadListener {
                override fun onSuccess(drawable: Drawable) {
                    super.onSuccess(drawable)
                    cardBinding.secondCard.binding.coverIv.setImageDrawable(drawable)
                    // The capture is posted so that it runs after the view has redrawn with the
                    // new drawable.
                    cardBinding.secondCard.post {
                        captureCardBitmaps(cardBinding,this@PracticeKnowledgeCardBannerDialog)
                    }
                }
                override fun onFailure(drawable1: Drawable?) {
                    super.onFailure(drawable1)
                    captureCardBitmaps(cardBinding,this@PracticeKnowledgeCardBannerDialog)
                }
            }, imageUrl)
        } else {
            captureCardBitmaps(cardBinding,this@PracticeKnowledgeCardBannerDialog)
        }
    }

    private fun captureCardBitmaps(cardBinding: PracticeCardBinding2, dialog: PracticeKnowledgeCardBannerDialog) {
        // Captures two images, front first, then back, in that order.
        val frontBitmap = BitmapUtils.captureView(cardBinding.secondCard)
        dialog.saveBitmapsWithPermission(listOf(frontBitmap, BitmapUtils.captureView(cardBinding.headerLayout)))
    }

    private fun saveBitmapsWithPermission(bitmaps: List<Bitmap?>) {
        // On Android 13 and later, the media-images permission is requested. Older versions ask
        // for external storage read and write.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        if (!PermissionUtils2.hasPermissions(requireContext(), *permissions)) {
            // The save runs only if every requested permission is granted. Otherwise the user sees
            // a toast explaining why the images were not saved.
            PermissionUtils2.requestPermissions(requireActivity(), permissions) { granted ->
                if (PermissionUtils2.allGranted(granted)) {
                    saveBitmapsToAlbum(bitmaps)
                } else {
                    ToastUtil.showToast("需要存储权限才能保存图片", requireContext())
                }
            }
        } else {
            saveBitmapsToAlbum(bitmaps)
        }
    }

    private fun saveBitmapsToAlbum(bitmaps: List<Bitmap?>) {
        // Null captures are skipped. The success toast is shown once, after the loop.
        bitmaps.forEach { bitmap ->
            if (bitmap != null) {
                ImageSaver.saveBitmap(TingApplication.getAppContext(), bitmap)
            }
        }
        ToastUtil.showToast("已保存到相册", requireContext())
    }


    /**
     * A page view can be recycled from another card, so its face is set again from this card's
     * flag. Nothing happens if the page is not laid out.
     */
    private fun updateCardFaceAt(position: Int) {
        if (position !in knowledgeCards.indices) return
        val rv = binding.viewPager.getChildAt(0) as? RecyclerView ?: return
        val holder = rv.findViewHolderForAdapterPosition(position)
                as? BaseViewHolder ?: return
        val cardBinding = PracticeCardBinding2.bind(holder.itemView)
        val card = knowledgeCards[position]
        setCardFace(cardBinding, card.isFront)
    }

    /**
     * The face that is hidden is left turned edge-on, at 90° for the back and -90° for the front.
     * These are exactly the angles each flip animation starts from.
     */
    private fun setCardFace(cardBinding: PracticeCardBinding2, showFront: Boolean) {
        if (showFront) {
            cardBinding.secondCard.visibility = View.VISIBLE
            cardBinding.headerLayout.visibility = View.GONE
            cardBinding.secondCard.rotationY = 0f
            cardBinding.headerLayout.rotationY = 90f
        } else {
            cardBinding.secondCard.visibility = View.GONE
            cardBinding.headerLayout.visibility = View.VISIBLE
            cardBinding.secondCard.rotationY = -90f
            cardBinding.headerLayout.rotationY = 0f
        }
    }

    /**
     * Cancelling first means at most one auto-flip is ever pending.
     */
    private fun scheduleAutoFlip() {
        cancelAutoFlip()
        hideRunnable = Runnable {
            flipCurrentCardIfFront()
        }
        handler.postDelayed(hideRunnable!!, 800)
    }

    /**
     * The flip happens only if the card on screen is still showing its front. The user may have
     * swiped or flipped it by hand during the delay.
     */
    private fun flipCurrentCardIfFront() {
        val position = binding.viewPager.currentItem
        if (position !in knowledgeCards.indices) return
        val card = knowledgeCards[position]
        if (!card.isFront) return

        val holder = currentViewHolder ?: return
        flipCardOf(holder)
    }

    /**
     * The flip direction comes from which face view is visible, not from `isFront`. The card's
     * flag is updated when the flip ends or is cancelled, so the two stay in step for later page
     * binds.
     */
    fun flipCardOf(viewHolder: BaseViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        if (position !in knowledgeCards.indices) return
        val card = knowledgeCards[position]
        val cardBinding = PracticeCardBinding2.bind(viewHolder.itemView)

        val frontView = cardBinding.secondCard
        val backView = cardBinding.headerLayout

        if (frontView.visibility == View.VISIBLE) {
            flipFrontToBack(frontView, backView) { card.isFront = false }
        } else {
            flipBackToFront(frontView, backView) { card.isFront = true }
        }
    }


    /**
     * Turns the front from 0° to -90°, hides it, then turns the back from 90° to 0°. The two
     * halves take 280 ms each, 560 ms in all. A camera distance of 20000 × the screen density
     * keeps the turning view from looking stretched. Hardware layers are used only while a view is
     * turning.
     */
    private fun flipFrontToBack(front: View, back: View, onEnd: (() -> Unit)?) {
        val dm = resources.displayMetrics
        front.cameraDistance = 20000 * dm.density
        back.cameraDistance = 20000 * dm.density
        front.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        back.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        front.rotationY = 0f
        back.rotationY = 90f
        // The back is made visible now, but it sits edge-on at 90°, so it cannot be seen until the
        // second half runs.
        back.visibility = View.VISIBLE

        val half1 = ObjectAnimator.ofFloat(front, "rotationY", 0f, -90f).apply {
            duration = 280
            interpolator = DecelerateInterpolator()
        }
        val half2 = ObjectAnimator.ofFloat(back, "rotationY", 90f, 0f).apply {
            duration = 280
            interpolator = DecelerateInterpolator()
        }

        half1.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(a: android.animation.Animator) {}
            override fun onAnimationEnd(a: android.animation.Animator) {
                // At the halfway point the front is edge-on, so hiding it here cannot be seen.
                front.visibility = View.GONE
                front.setLayerType(View.LAYER_TYPE_NONE, null)
                back.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(a: android.animation.Animator) {}
            override fun onAnimationRepeat(a: android.animation.Animator) {}
        })
        half2.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(a: android.animation.Animator) {}
            override fun onAnimationEnd(a: android.animation.Animator) { back.setLayerType(View.LAYER_TYPE_NONE, null) }
            override fun onAnimationCancel(a: android.animation.Animator) {}
            override fun onAnimationRepeat(a: android.animation.Animator) {}
        })

        AnimatorSet().apply {
            playSequentially(half1, half2)
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(a: android.animation.Animator) {}
                override fun onAnimationEnd(a: android.animation.Animator) { onEnd?.invoke() }
                override fun onAnimationCancel(a: android.animation.Animator) { onEnd?.invoke() }
                override fun onAnimationRepeat(a: android.animation.Animator) {}
            })
        }.let { front.post { it.start() } }
    }

    /**
     * 背→正翻转动画
     * 复用已存在的正面卡片和背面卡片
     */
    private fun flipBackToFront(front: View, back: View, onEnd: (() -> Unit)?) {
        val dm = resources.displayMetrics
        front.cameraDistance = 20000 * dm.density
        back.cameraDistance = 20000 * dm.density
        front.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        back.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // This mirrors `flipFrontToBack`: the back turns from 0° to 90° and is hidden at the
        // halfway point, then the front turns from -90° back to 0°.
        back.rotationY = 0f
        front.rotationY = -90f
        front.visibility = View.VISIBLE

        val half1 = ObjectAnimator.ofFloat(back, "rotationY", 0f, 90f).apply {
            duration = 280
            interpolator = DecelerateInterpolator()
        }
        val half2 = ObjectAnimator.ofFloat(front, "rotationY", -90f, 0f).apply {
            duration = 280
            interpolator = DecelerateInterpolator()
        }

        half1.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(a: android.animation.Animator) {}
            override fun onAnimationEnd(a: android.animation.Animator) {
                back.visibility = View.GONE
                back.setLayerType(View.LAYER_TYPE_NONE, null)
                front.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(a: android.animation.Animator) {}
            override fun onAnimationRepeat(a: android.animation.Animator) {}
        })
        half2.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(a: android.animation.Animator) {}
            override fun onAnimationEnd(a: android.animation.Animator) { front.setLayerType(View.LAYER_TYPE_NONE, null) }
            override fun onAnimationCancel(a: android.animation.Animator) {}
            override fun onAnimationRepeat(a: android.animation.Animator) {}
        })

        AnimatorSet().apply {
            playSequentially(half1, half2)
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(a: android.animation.Animator) {}
                override fun onAnimationEnd(a: android.animation.Animator) { onEnd?.invoke() }
                override fun onAnimationCancel(a: android.animation.Animator) { onEnd?.invoke() }
                override fun onAnimationRepeat(a: android.animation.Animator) {}
            })
        }.let { front.post { it.start() } }
    }
    /**
     * Shows the dialog under a fixed fragment tag.
     */
    fun showBanner(fragmentManager: FragmentManager) {
        show(fragmentManager, "KnowledgeCardBannerDialog")
    }

    companion object {
        private const val ARG_KNOWLEDGE_CARDS = "arg_knowledge_cards"
        private const val ARG_INITIAL_POSITION = "arg_initial_position"
        // 【埋点】点击知识卡片
        private const val ARG_FROM = "arg_from"
        /**
         * Despite its name, this key stores the whole album info parcelable, not an id.
         */
        private const val ARG_ALBUM_ID = "arg_album_id"

        /**
         * Packs the cards, the start page, the source code and the album info into the arguments.
         * `onCreate` reads them back with the same keys.
         */
        fun newInstance(
            from: Int,
            info: PracticeAlbumDetailsBasicInfo?,
            knowledgeCards: ArrayList<PracticeKnowledgeCard>,
            initialPosition: Int
        ): PracticeKnowledgeCardBannerDialog {
            return PracticeKnowledgeCardBannerDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_KNOWLEDGE_CARDS, knowledgeCards)
                    putInt(ARG_INITIAL_POSITION, initialPosition)
                    // 【埋点】点击知识卡片
                    putInt(ARG_FROM, from)
                    putParcelable(ARG_ALBUM_ID, info)

                }
            }

        }
    }
}
