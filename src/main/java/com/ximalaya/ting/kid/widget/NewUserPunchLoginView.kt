/*
 * Login-state card for a new-user sign-in activity that shows a reward amount, a three-step
 * progress row and a status line. bindData styles each step as complete or pending from the first
 * three entries of virtualStepAwardList, then calls bindSignStatus. bindSignStatus picks the
 * status text from processStatus. For status 1 with no sign-in today, it also uses the
 * remaining-minutes text from NewUserPunchManager. The RecyclerView and click-helper views are
 * public for outside code to use.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity
import punch.NewUserPunchManager
import app.util3.SpanTextFactory

class NewUserPunchLoginView(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context,
    attrs
) {
    private val tvMoney: TextView
    private val step1Background: View
    private val step2Background: View
    private val step1Text: TextView
    private val step2Text: TextView
    private val step3Text: TextView
    private val tvStatus: TextView
    lateinit var recyclerViewLogin: RecyclerView
    lateinit var tvNewUserCardLoginClickHelper: View

    init {
        inflate(context, R.layout.layout_new_user_punch_login, this)
        tvMoney = findViewById(R.id.tv_money)
        step1Background = findViewById(R.id.step_1_background)
        step2Background = findViewById(R.id.step_2_background)
        step1Text = findViewById(R.id.step_1_text)
        step2Text = findViewById(R.id.step_2_text)
        step3Text = findViewById(R.id.step_3_text)
        tvStatus = findViewById(R.id.tvStatus)
        recyclerViewLogin = findViewById(R.id.recyclerView_login)
        tvNewUserCardLoginClickHelper = findViewById(R.id.nuc_click_helper_login)
    }

    fun bindData(welfareCardSignActivity: WelfareCardSignActivity, moneyString: String) {
        tvMoney.text = SpanTextFactory.signInRewardText(moneyString)
        val virtualStepAwardList = welfareCardSignActivity.virtualStepAwardList
        // The list needs at least three entries, or indexing throws IndexOutOfBoundsException. A
        // complete step clears its number and shows the complete icon, while a pending step shows
        // its number on the undone icon.
        if (virtualStepAwardList[0].complete) {
            step1Text.text = ""
            step1Text.setBackgroundResource(R.drawable.ic_complete)
            // The step's background view takes one color when the step is complete and another
            // when it is pending. Step 2 repeats the same pattern.
            step1Background.setBackgroundColor(-0x94ff1)
        } else {
            step1Text.text = 1.toString()
            step1Text.setBackgroundResource(R.drawable.ic_undone)
            step1Background.setBackgroundColor(-0x1cb7cb)
        }
        if (virtualStepAwardList[1].complete) {
            step2Text.text = ""
            step2Text.setBackgroundResource(R.drawable.ic_complete)
            step2Background.setBackgroundColor(-0x94ff1)
        } else {
            step2Text.text = 2.toString()
            step2Text.setBackgroundResource(R.drawable.ic_undone)
            step2Background.setBackgroundColor(-0x1cb7cb)
        }
        // Step 3 has no background view, so only its text and icon change.
        if (virtualStepAwardList[2].complete) {
            step3Text.text = ""
            step3Text.setBackgroundResource(R.drawable.ic_complete)
        } else {
            step3Text.text = 3.toString()
            step3Text.setBackgroundResource(R.drawable.ic_undone)
        }
        bindSignStatus(welfareCardSignActivity)
    }

    /**
     * Can be called without bindData to update only the status line. processStatus values other
     * than 1, 2 and 3 leave the previous text unchanged.
     */
    fun bindSignStatus(welfareCardSignActivity: WelfareCardSignActivity) {
        when (welfareCardSignActivity.processStatus) {
            1 -> if (welfareCardSignActivity.todayHasSign) {
                tvStatus.text = "今日已签到，明天签到奖励更多哦"
            } else {
                // The minutes text is wrapped in a fixed format suffix and passed to
                // SpanTextFactory for styling.
                val spannableText = SpanTextFactory.resumeAlbumText(
                    String.format(
                        "%s分钟",
                        NewUserPunchManager.getInstance().getRemainingMinutesText()
                    )
                )
                tvStatus.text = spannableText
            }

            2 -> {
                tvStatus.text = "任务完成，去领取奖励"
            }

            3 -> {
                tvStatus.text = "任务未完成，可点击参加更多签到奖励活动"
            }

            else -> {}
        }
    }
}
