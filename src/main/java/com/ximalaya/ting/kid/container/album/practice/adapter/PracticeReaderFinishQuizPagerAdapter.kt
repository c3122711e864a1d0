/*
 * Each page shows one quiz question with its text colour, an optional voice icon and a nested list
 * of choices. Every bind builds a new PracticeReaderFinishQuizOptionAdapter around the page's
 * bean. Answer state therefore lives on the bean and comes back when the page is bound again. The
 * darkMode flag drives both the question colour and the option styling. A tracking event is sent
 * on each bind.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean

class PracticeReaderFinishQuizPagerAdapter(
    private val basicInfo: PracticeAlbumDetailsBasicInfo?,
    private val trackItem: PracticeAlbumTrackItem?,
    private val onOptionClick: Runnable?,
    private val onVoiceClick: ((item: PracticeReadPageQuizItemBean, iconImageView: ImageView) -> Unit)?,
    private val onUserAnswerSuccess: () -> Unit
) : BaseQuickAdapter<PracticeReadPageQuizItemBean, BaseViewHolder>(
    R.layout.item_practice_reader_quiz_pager
) {
    
    // 是否开启黑夜模式
    private var darkMode  = false

    override fun convert(holder: BaseViewHolder, item: PracticeReadPageQuizItemBean) {
        // 问题标题
        holder.setText(R.id.question, item.question)
        // Dark mode shows white question text; light mode uses the light question colour.
        holder.setTextColor(R.id.question, ResourceUtils.getColor(if (darkMode) com.dortevio.ta_yxp_ac_sdk.R.color.white else R.color.color_practice_reader_question_light))
        // 问题选项
        val optionAdapter = PracticeReaderFinishQuizOptionAdapter(basicInfo, trackItem, onUserAnswerSuccess, onOptionClick).apply {
            setQuizItem(item)
            setDarkMode(darkMode)
        }
        val optionList = holder.getView<RecyclerView>(R.id.optionList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(holder.itemView.context)
            adapter = optionAdapter
        }
        // setList triggers the option binds, which run after the adapter has been attached above.
        optionAdapter.setList(item.choices)
        // 语音播放
        val questionVoiceIv = holder.getView<ImageView>(R.id.questionVoiceIv)
        val quizTts = item.quizTts
        // The icon is hidden when quizTts is null or blank. The click listener is still attached
        // either way.
        if (quizTts.isNullOrBlank()) {
            questionVoiceIv.visibility = View.GONE
        } else {
            questionVoiceIv.visibility = View.VISIBLE
        }
        questionVoiceIv.setOnClickListener {
            onVoiceClick?.invoke(item, questionVoiceIv)
        }
        // 打点
        PracticeAlbumTracker.trackQuizFinishSlip(basicInfo, trackItem, item)
    }

    // 是否开启黑夜模式
    fun setDarkMode(mode: Boolean) {
        darkMode = mode
        // Rebinds all pages, and each one rebuilds its option adapter with the new mode.
        notifyDataSetChanged()
    }
}
