/*
 * Shows one answer choice of a quiz as a row, styled as correct, wrong or neutral from the answer
 * stored on the shared quiz bean, and handles taps on it. A tap first runs onItemClick, then stops
 * if an answer is already stored, if the user is logged out, or if basicInfo is missing. A right
 * choice writes the key onto the bean, marks it completed, fires onUserAnswerSuccess, reports the
 * choice and tracks it. A wrong choice only flashes red and shakes before reverting, so the user
 * can try again. setQuizItem must be called before rows are bound, because convert reads quizItem.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import app.binding.ItemTitleBinding
import app.navigation.Navigator
import app.util4.ResourceUtils
import app.util4.doOnError
import app.util4.doOnNext
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.container.album.practice.util.TextReaderThemeHelper
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeQuizChoice
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

// 问答选项列表
class PracticeReaderFinishQuizOptionAdapter(
    private val basicInfo: PracticeAlbumDetailsBasicInfo?,
    private val trackItem: PracticeAlbumTrackItem?,
    private val onUserAnswerSuccess: () -> Unit,
    private val onItemClick: Runnable?
) : BaseQuickAdapter<PracticeQuizChoice, BaseViewHolder>(
    R.layout.item_title
) {
    /**
     * Set in init from the theme helper and can be replaced later through setDarkMode.
     */
    private var isDarkMode = false
    /**
     * The bean is shared with the pager page. Writing userSelectAnswer here keeps the answer when
     * the page is bound again.
     */
    private var quizItem: PracticeReadPageQuizItemBean? = null
    /**
     * Used both as the shake duration and as the delay before a wrong row reverts, so the shake
     * ends when the red state is cleared.
     */
    private val flashDelayMillis = 500L

    init {
        // Only the helper value 2 turns dark styling on; any other value keeps the light styling.
        isDarkMode = TextReaderThemeHelper.getDarkMode() == 2
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PracticeQuizChoice) {
        val binding = ItemTitleBinding.bind(holder.itemView)
        // 问答默认选项
        binding.titleText.text = "${item.key}."
        binding.subtitleText.text = item.value
        val selectAnswer = quizItem?.userSelectAnswer
        val showSelectSuccess: () -> Unit = {
            // 显示成功状态
            binding.icon.visibility = View.VISIBLE
            binding.root.setBackgroundResource(R.drawable.item_practice_finish_option_success)
            binding.icon.setImageResource(R.drawable.ic_reader_quiz_option_correct)
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_success))
            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_success))
        }
        val showSelectError: () -> Unit = {
            // 显示失败状态
            binding.icon.visibility = View.VISIBLE
            binding.root.setBackgroundResource(R.drawable.item_practice_finish_option_error)
            binding.icon.setImageResource(R.drawable.ic_reader_quiz_option_wrong)
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_error))
            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_error))
        }
        val showNormal: () -> Unit = {
            // 恢复普通状态
            binding.icon.visibility = View.GONE
            if (isDarkMode) {
                binding.root.setBackgroundResource(R.drawable.item_practice_finish_option_normal_dark)
                binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_practice_reader_text_normal_dark))
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_practice_reader_text_normal_dark))
            } else {
                binding.root.setBackgroundResource(R.drawable.item_practice_finish_option_normal)
                binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_practice_reader_text_light))
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_practice_reader_text_light))
            }
        }
        // Example: the stored answer is "B" and isUserCorrect() is true, so row B turns green. If
        // the answer is "C" and isUserCorrect() is false or null, row C turns red. Every other key
        // falls through to normal, which also clears styling left on a recycled view.
        if (!selectAnswer.isNullOrEmpty() && quizItem?.isUserCorrect() == true && selectAnswer == item.key) {
            // 显示已选正确状态
            showSelectSuccess()
        } else if (!selectAnswer.isNullOrEmpty() && quizItem?.isUserCorrect() != true && selectAnswer == item.key) {
            // 显示已选错误状态
            showSelectError()
        } else {
            // 重置为普通状态
            showNormal()
        }
        holder.itemView.setOnClickListener {
            onItemClick?.run()
            // 当前已经有选择的回答
            if (!quizItem?.userSelectAnswer.isNullOrEmpty()) {
                // onItemClick has already run at this point, so it fires even on taps that are
                // ignored.
                return@setOnClickListener
            }
            // 判断登录状态
            if (!TingApplication.getInstance().serviceManager.accountService.hasLogin()) {
                // Logged-out taps record nothing and open login instead.
                Navigator.openLoginDefault()
                return@setOnClickListener
            }
            // A tap is dropped without feedback when basicInfo is null. This check comes after the
            // login check.
            val info = basicInfo ?: return@setOnClickListener
            // 判断答案是否正确
            if (quizItem?.correctAnswer == item.key) {
                // 回答正确，高亮显示正确状态，锁死 item
                quizItem?.userSelectAnswer = item.key
                // The key and the completed flag are set before the callback runs, so
                // onUserAnswerSuccess can read the finished state.
                quizItem?.isCompleted = true
                onUserAnswerSuccess.invoke()
                // 打点
                reportUserSelect()
                // 回答正确状态
                showSelectSuccess()
                // 部分埋点信息需要回答完成后才有
                PracticeAlbumTracker.trackQuizAnswerClick(
                    data = info,
                    trackItem = trackItem,
                    quizBean = quizItem,
                    clickButton = "题目选项",
                    content = item.key,
                    isFinished = quizItem?.isCompleted == true,
                    isRight = true
                )
            } else {
                // 回答错误，显示错误状态，然后间隔时间后恢复普通状态
                showSelectError()
                // A wrong choice is not stored on the bean, so the early return above does not
                // block a retry.
                shakeView(holder.itemView)
                // 恢复到普通状态
                holder.itemView.postDelayed({ showNormal.invoke() }, flashDelayMillis)
                // 部分埋点信息需要回答完成后才有
                PracticeAlbumTracker.trackQuizAnswerClick(
                    data = info,
                    trackItem = trackItem,
                    quizBean = quizItem,
                    clickButton = "题目选项",
                    content = item.key,
                    isFinished = quizItem?.isCompleted == true,
                    isRight = false
                )
            }
        }
    }

    // 实现一个简单的抖动动画
    fun shakeView(itemView: View) {
        // Offsets are in pixels and shrink 20, 15, 8 on each side before returning to 0.
        val animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, 0f, 20f, -20f, 15f, -15f, 8f, -8f, 0f)
        animator.duration = flashDelayMillis
        animator.start()
    }

    // 提交用户回答到流服务
    fun reportUserSelect() {
        // Returns without reporting if the album id, record id or quiz bean is missing.
        val albumId = basicInfo?.albumId ?: return
        val recordId = trackItem?.recordId ?: return
        val quizId = (quizItem ?: return).quizId
        (FlowApi.getTrackPlayRecord(albumId, recordId, quizId).doOnNext {

        }.doOnError {
        }).launchIn(MainScope()).start()
    }


    // 设置是否展示夜间主题
    fun setDarkMode(isDarkMode: Boolean) {
        this.isDarkMode = isDarkMode
        // Rebinds every row, so each one re-runs the style choice with the new colours.
        notifyDataSetChanged()
    }

    // 设置问题
    fun setQuizItem(quizItem: PracticeReadPageQuizItemBean?) {
        // No refresh is triggered here. Call this before setList, or the rows show the old bean's
        // state.
        this.quizItem = quizItem
    }
}
