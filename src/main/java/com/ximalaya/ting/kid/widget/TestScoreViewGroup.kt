/*
 * Shows the result screen of a reading test: author label, a headline, three part scores each with
 * a progress bar, total practice time and a list of wrong words. The view inflates its binding
 * into itself once at construction, and each public method just updates views on that binding. The
 * headline depends on the total score: a cheer picked from four lines for totals from 80 to 100,
 * and a fixed encouragement otherwise.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WrongWordPracticeBinding
import com.ximalaya.ting.kid.R
import app.util3.NumberUtils

/**
 * 朗读测评得分视图
 */
class TestScoreViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: WrongWordPracticeBinding? = null

    init {
        // The layout is attached to this ConstraintLayout, so the inflated views become its
        // children.
        binding = WrongWordPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setAuthor(author: String) {
        getBinding().label9.text = author
    }

    fun showCompleted() {
        // Replaces the headline with a completion message and hides the primary group.
        getBinding().label8.text = "小朋友，\n恭喜你完成了录制"
        getBinding().primaryGroup.visibility = GONE
    }

    fun hideTitle() {
        getBinding().secondaryGroup.visibility = GONE
        getBinding().primaryGroup.visibility = GONE
    }

    /**
     * Each part score is written into a label that stays INVISIBLE, so it still takes up its
     * layout space, while its bar gets the score plus 30; for example, a score of 50 sets progress
     * to 80.
     */
    fun setScores(totalScore: Int, firstScore: Int, secondScore: Int, thirdScore: Int) {
        getBinding().label10.apply {
            visibility = GONE
            text = totalScore.toString()
        }
        getBinding().label11.visibility = GONE

        getBinding().label3.apply {
            text = String.format(context.getString(R.string.format_score), firstScore)
            visibility = INVISIBLE
        }
        getBinding().progressBar.progress = firstScore + 30

        getBinding().label5.apply {
            text = String.format(context.getString(R.string.format_score), secondScore)
            visibility = INVISIBLE
        }
        getBinding().progressBarSecond.progress = secondScore + 30

        getBinding().label7.apply {
            text = String.format(context.getString(R.string.format_score), thirdScore)
            visibility = INVISIBLE
        }
        getBinding().progressBarThird.progress = thirdScore + 30

        // Total 85 gives 85 % 4 = 1 and the second cheer line; 79 or 101 fall through to the fixed
        // message.
        if (totalScore in 80..100) {
            getBinding().label8.text = getCheerText(totalScore)
        } else {
            getBinding().label8.text = "小朋友，\n继续加油！"
        }
    }

    fun setTotalTime(totalTime: Long) {
        // Zero or negative durations leave the current label as it is.
        if (totalTime <= 0) return

        val format = resources.getString(R.string.practice_record_total_practice_duration)
        val text = String.format(format, NumberUtils.formatCountCn(totalTime))

        // The text is assigned only when it differs from what is shown, so repeated calls with the
        // same time do not reset the TextView.
        if (getBinding().label1.text != text) {
            getBinding().label1.text = text
        }
    }

    fun resetTime() {
        val record = resources.getString(R.string.practice_record)
        if (getBinding().label1.text != record) {
            getBinding().label1.text = record
        }
    }

    fun resetRankList() {
        getBinding().wrongWordView.reset()
    }

    /**
     * A null or empty id list hides the wrong-word view and ignores rank. Otherwise rank below 50
     * only hides the indicator, and 50 or more passes the origin text and ids on to be shown.
     */
    fun setRankList(rank: Int, origin: String, recordingIds: List<Int>?) {
        if (recordingIds.isNullOrEmpty()) {
            getBinding().wrongWordView.visibility = GONE
            return
        }

        if (rank < 50) {
            getBinding().wrongWordView.hideIndicator()
        } else {
            getBinding().wrongWordView.showWrongWords(origin, recordingIds)
        }
    }

    fun setCurRankClickListener(listener: View.OnClickListener) {
        getBinding().linearLayout.setOnClickListener(listener)
    }

    /**
     * The binding is set in init and never cleared in this class, so the non-null assertion holds
     * after construction.
     */
    private fun getBinding(): WrongWordPracticeBinding {
        return binding!!
    }

    fun setTitleVisibility(visibility: Int) {
        getBinding().secondaryGroup.visibility = visibility
    }

    companion object {
        /**
         * Picks one of four lines by score modulo 4, so a given score always gets the same line.
         */
        fun getCheerText(score: Int): String {
            return when (score % 4) {
                0 -> "感情真挚的\n好声音！"
                1 -> "字正腔圆，\n太赞了！"
                2 -> "百里挑一\n朗读小天才！"
                else -> "十分动听，\n你真棒！"
            }
        }
    }
}
