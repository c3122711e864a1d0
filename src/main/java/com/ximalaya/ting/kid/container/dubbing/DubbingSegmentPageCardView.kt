/*
 * Shows one dubbing stage at a time as a card with its page number, the page total, the role name
 * and the line text, and flips to another stage with a short animation. Two inflated cards are
 * stacked in the FrameLayout: frontCard is on top and backCard lies under it. setPosition binds
 * the target stage into backCard, and animateNextPage then slides the front card away while the
 * back one grows in. After that, the two references are swapped so that frontCard again names the
 * visible card. setDataList and setSelectRoleId only rebind the front card at the current
 * pageIndex.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo
import app.binding.ShadowTextBinding
import app.util4.ScreenUtils

class DubbingSegmentPageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These references are swapped when each page animation finishes, so after it they again name
     * the top and bottom card rather than fixed views.
     */
    private var frontCard: ViewGroup
    private var backCard: ViewGroup

    private var pageIndex = 0
    private var dataList: List<DubbingStageInfo> = emptyList()
    private var selectRoleId = -1L

    init {
        frontCard = ShadowTextBinding.inflate(LayoutInflater.from(context)).root
        backCard = ShadowTextBinding.inflate(LayoutInflater.from(context)).root
        // backCard is added first so that it is drawn underneath frontCard.
        addView(backCard)
        addView(frontCard)
    }

    private fun swapCards() {
        val temp = frontCard
        frontCard = backCard
        backCard = temp
    }

    @SuppressLint("SetTextI18n")
    private fun updateCurrentPage() {
        // An empty list leaves the front card showing whatever it last displayed.
        if (dataList.isEmpty()) {
            return
        }
        val data = dataList[pageIndex]
        bindPage(pageIndex, data, frontCard)
    }

    @SuppressLint("SetTextI18n")
    private fun bindPage(page: Int, data: DubbingStageInfo, pageView: ViewGroup?) {
        if (pageView == null) return

        pageView.findViewById<TextView>(R.id.current_page_tv).run {
            // Pages are shown one-based: pageIndex 2 in a five-stage list reads "3" next to "/5".
            text = (page + 1).toString()
        }

        pageView.findViewById<TextView>(R.id.total_page_tv).run {
            text = "/" + dataList.size
        }

        val roleData = data.roleInfo
        pageView.findViewById<TextView>(R.id.page_role_tv).run {
            text =
                if (selectRoleId == 0L || selectRoleId == data.roleId) {
                    roleData?.roleName?.let { it + "（我）" }
                } else {
                    roleData?.roleName
                }
        }

        pageView.findViewById<TextView>(R.id.page_content_tv).run {
            text = data.content
        }
    }

    /**
     * 滑动到下一页
     */
    private fun animateNextPage() {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(frontCard, "translationX", 0f, -ScreenUtils.dpToPx(30f).toFloat()),
            ObjectAnimator.ofFloat(frontCard, "translationY", 0f, ScreenUtils.dpToPx(30f).toFloat()),
            ObjectAnimator.ofFloat(frontCard, "alpha", 1f, 0f)
        )
        set.duration = 300
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Moving the faded card to index 0 puts it beneath the incoming card, and
                // resetting its translation and alpha readies it to serve as the next back card.
                removeView(frontCard)
                addView(frontCard, 0)
                frontCard.translationX = 0f
                frontCard.translationY = 0f
                frontCard.alpha = 1f

                // The swap comes after the reordering, so that frontCard names the card that is
                // now on top.
                swapCards()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        set.start()

        // This set runs at the same time and for the same 300 ms as the outgoing set, so the back
        // card fades in and scales from 70% to full size while the front card moves 30dp left and
        // 30dp down and fades out.
        val nextSet = AnimatorSet()
        nextSet.playTogether(
            ObjectAnimator.ofFloat(backCard, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(backCard, "scaleX", 0.7f, 1f),
            ObjectAnimator.ofFloat(backCard, "scaleY", 0.7f, 1f)
        )
        nextSet.duration = 300
        nextSet.start()
    }

    fun setDataList(dataList: List<DubbingStageInfo>) {
        this.dataList = dataList
        updateCurrentPage()
    }

    fun setPosition(position: Int) {
        // A position past the end is ignored and the current card stays; with an empty list, every
        // position is ignored.
        if (position > dataList.size - 1) {
            return
        }
        pageIndex = position
        val data = dataList[position]
        bindPage(pageIndex, data, backCard)
        animateNextPage()
    }

    fun setSelectRoleId(roleId: Long) {
        selectRoleId = roleId
        updateCurrentPage()
    }

}
