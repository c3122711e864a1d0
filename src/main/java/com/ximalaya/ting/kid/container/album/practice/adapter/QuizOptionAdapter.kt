/*
 * Binds quiz choices as rows of "key. value" text. Each row is sized by the largeText flag, given
 * a background by its position, and wired to one shared click callback.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.annotation.SuppressLint
import android.view.View
import app.binding.TitleBarBinding2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeQuizChoice
import app.util4.setHeight

class QuizOptionAdapter(
    data: ArrayList<PracticeQuizChoice>?,
    private val largeText: Boolean = false,
    private val onOptionClick: (() -> Unit)? = null
) : BaseQuickAdapter<PracticeQuizChoice, BaseViewHolder>(R.layout.container_practice_item_option, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PracticeQuizChoice) {
        // The recycled item view is bound again on each call to reach its text view and root.
        val viewBinding = TitleBarBinding2.bind(helper.itemView)
        // With largeText, rows get 16sp text, up to two lines and a 50dp height; otherwise 14sp,
        // one line and 40dp. Both branches set all three values because rows are recycled.
        if (largeText) {
            viewBinding.textView.textSize = 16f
            viewBinding.textView.maxLines = 2
            viewBinding.root.setHeight(BaseUtil.dp2px(TingApplication.getInstance(), 50))
        } else {
            viewBinding.textView.textSize = 14f
            viewBinding.textView.maxLines = 1
            viewBinding.root.setHeight(BaseUtil.dp2px(TingApplication.getInstance(), 40))
        }

        viewBinding.textView.text = "${item.key}. ${item.value}"
        val viewSelected = helper.getView<View>(R.id.view_selected)
        // Positions 0 and 1 get their own backgrounds; every later position, for example a fourth
        // option at 3, shares the third drawable.
        when (helper.layoutPosition) {
            0 -> viewSelected.setBackgroundResource(R.drawable.container_practice_bg_quiz_option_a)
            1 -> viewSelected.setBackgroundResource(R.drawable.container_practice_bg_quiz_option_b)
            else -> viewSelected.setBackgroundResource(R.drawable.container_practice_bg_quiz_option_c)
        }

        // The callback takes no argument, so the caller learns only that some option was tapped,
        // not which one.
        viewBinding.root.setOnClickListener {
            onOptionClick?.invoke()
        }
    }
}
