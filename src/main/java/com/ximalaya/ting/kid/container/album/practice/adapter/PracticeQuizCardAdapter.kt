/*
 * Shows quiz cards in a multi-type list, optionally followed by a count row. setQuizList wraps
 * each question as a quiz item and appends a count item when there are enough questions; convert
 * fills in only the quiz rows. A tap on a card, its option list or an option passes the row
 * position and question to clickListener and reports the click, using the album details stored by
 * setDetails.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean
import practice.PracticeQuizItem
import app.util4.ClickGuard

class PracticeQuizCardAdapter(
    private val clickListener: ((Int, PracticeReadPageQuizItemBean) -> Unit)? = null,
) : BaseMultiItemQuickAdapter<PracticeQuizItem, BaseViewHolder>(ArrayList()) {

    companion object {
        /**
         * Row types, each mapped to its own layout in init.
         */
        private const val ITEM_TYPE_QUIZ = 1
        private const val ITEM_TYPE_COUNT = 2
    }

    private var basicInfo: PracticeAlbumDetailsBasicInfo? = null

    private var aiInfo: PracticeAlbumDetailsAiInfo? = null

    init {
        addItemType(ITEM_TYPE_QUIZ, R.layout.container_item_quiz_card)
        addItemType(ITEM_TYPE_COUNT, R.layout.container_item_practice_quiz_count)
    }

    override fun convert(holder: BaseViewHolder, item: PracticeQuizItem) {
        when (item.itemType) {
            ITEM_TYPE_QUIZ -> {
                // A quiz row with no question data is left unbound.
                val quizItem = item.quizItem ?: return
                holder.getView<TextView>(R.id.tvQuestion).text = quizItem.question ?: ""
                val rvOption = holder.getView<RecyclerView>(R.id.rvOption)
                rvOption.layoutManager = LinearLayoutManager(holder.itemView.context)
                // Shared by all three click paths below, so every tap reaches the listener and the
                // tracker the same way. layoutPosition is read at tap time, so it gives the row's
                // current place in the list.
                fun handleClick() {
                    clickListener?.invoke(holder.layoutPosition, quizItem)
                    PracticeAlbumTracker.trackQuizCountClick(
                        basicInfo,
                        quizItem,
                        aiInfo?.quizResult?.totalCount ?: 0,
                        "题目卡片"
                    )
                }

                // A new option adapter is created on each bind, so the options always match the
                // current question.
                rvOption.adapter = QuizOptionAdapter(quizItem.choices, false) {
                    if (!ClickGuard.isFastClick()) {
                        handleClick()
                    }
                }
                holder.itemView.setOnClickListener {
                    if (!ClickGuard.isFastClick()) {
                        handleClick()
                    }
                }
                holder.getView<View>(R.id.rvOption).setOnClickListener {
                    if (!ClickGuard.isFastClick()) {
                        handleClick()
                    }
                }
                // Runs on every bind, so a card that scrolls back into view is reported again.
                PracticeAlbumTracker.trackQuizCountSlip(basicInfo, quizItem, aiInfo?.quizResult?.totalCount ?: 0)
            }
            else -> {

            }
        }
    }

    fun setDetails(
        basicInfo: PracticeAlbumDetailsBasicInfo?,
        aiInfo: PracticeAlbumDetailsAiInfo?
    ) {
        // These values are only stored and bound rows are not refreshed. Clicks still read these
        // fields at tap time.
        this.basicInfo = basicInfo
        this.aiInfo = aiInfo
    }

    fun setQuizList(quizList: List<PracticeReadPageQuizItemBean>) {
        val items = mutableListOf<PracticeQuizItem>()
        quizList.forEach {
            items.add(PracticeQuizItem(it, ITEM_TYPE_QUIZ))
        }
        // The count row is added only when there are 10 or more questions: 12 questions give 13
        // rows, and 9 give 9.
        if (quizList.size >= 10) {
            items.add(PracticeQuizItem(null, ITEM_TYPE_COUNT))
        }
        setList(items)
    }

}
