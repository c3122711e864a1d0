/*
 * Binds knowledge cards, each styled by whether it is acquired. An acquired card shows its own
 * icon, looked up through KnowledgeHelper by knowledgeId, and one color set; any other card shows
 * a default cover and another color set. Horizontal margins are applied once per created view,
 * wider on tablets, while convert restyles every field on each bind. Names and pinyin go through
 * bindKnowledgeNames, which uses one row, or two rows when there are more than eight names. Taps
 * on the listen record button reach the adapter's child click listener.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import app.knowledge.KnowledgeHelper
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils

class KnowledgeCardAdapter :
    BaseQuickAdapter<KnowledgeCardDetailBean, BaseViewHolder>(R.layout.container_item_knowledge_card) {

    companion object;

    init {
        // Taps on the listen record button are dispatched to the adapter's child click listener.
        addChildClickViewIds(R.id.listen_record_button)
    }

    public override fun createBaseViewHolder(view: View): BaseViewHolder {
        // This runs once per new view, not per bind, so the margins set here stay for every item
        // the holder later shows.
        if (DeviceInfo2.isTablet(context)) {
            setHorizontalMargins(view, ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_card_tablet_margin))
        } else {
            setHorizontalMargins(view, ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_card_margin))
        }
        return super.createBaseViewHolder(view)
    }

    /**
     * 设置卡片左右的间隙
     */
    private fun setHorizontalMargins(view: View, margin: Int) {
        // The item root's layout params must be MarginLayoutParams, or this cast throws.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(margin, 0, margin, 0)
        view.layoutParams = layoutParams
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(
        holder: BaseViewHolder, item: KnowledgeCardDetailBean
    ) {
        LogUtil.logDebug("KnowledgeCardDialog", "layoutPosition = ${holder.layoutPosition}")
        val imageView = holder.getView<ImageView>(R.id.thumb_image)
        ImageUtil.loadRequestDefaults(
            imageView, imageId = if (item.isAcquired) KnowledgeHelper.getIconResByIndex(item.knowledgeId) else R.drawable.knowledge_card_default_cover,
            radius = ResourceUtils.getDimensionPixelSize(R.dimen.corners_8_dp).toFloat()
        )
        // The listen button hides only when both meaning and sentenceMaking are empty. Each label
        // hides on its own when its text is empty.
        val emptyDescription = TextUtils.isEmpty(item.meaning) && TextUtils.isEmpty(item.sentenceMaking)
        val basicInfoColor =
            if (item.isAcquired) ResourceUtils.getColor(R.color.color_ff4c5172) else ResourceUtils.getColor(
                R.color.color_ff1c1e39
            )
        val labelColor =
            if (item.isAcquired) ResourceUtils.getColor(R.color.color_ff4c5172) else ResourceUtils.getColor(
                R.color.color_ff50527b
            )
        holder.setBackgroundResource(
            R.id.card_container, if (item.isAcquired) R.drawable.knowledge_card_corner_ffe4c8
        else R.drawable.knowledge_card_corner_ffc8c8
        ).setTextColor(R.id.meaning_label, labelColor).setTextColor(R.id.meaning, basicInfoColor)
            .setTextColor(R.id.meaning_making_label, labelColor).setTextColor(R.id.meaning_making, basicInfoColor)
            .setTextColor(R.id.knowledge_pinyin, basicInfoColor).setTextColor(R.id.knowledge_name, basicInfoColor)
            .setTextColor(R.id.knowledge_pinyin_second, basicInfoColor)
            .setTextColor(R.id.knowledge_name_second, basicInfoColor).setText(R.id.meaning, item.meaning ?: "")
            .setText(R.id.meaning_making, item.sentenceMaking ?: "").setText(R.id.source, "—— " + item.recordTitle)
            .setVisible(R.id.listen_record_button, !emptyDescription)
            .setVisible(R.id.meaning_label, !TextUtils.isEmpty(item.meaning))
            .setVisible(R.id.meaning_making_label, !TextUtils.isEmpty(item.sentenceMaking))
        bindKnowledgeNames(holder, item)
        val textViewIcon = holder.getView<TextView>(R.id.meaning_label)
        // The dot icons before both labels follow the acquired state. The two conditions are
        // written in reverse order but pick the same icon.
        textViewIcon.setCompoundDrawablesWithIntrinsicBounds(
            if (item.isAcquired) R.drawable.ic_dot_fan else R.drawable.ic_dot_bai, 0, 0, 0
        )
        val textViewStickIcon = holder.getView<TextView>(R.id.meaning_making_label)
        textViewStickIcon.setCompoundDrawablesWithIntrinsicBounds(
            if (!item.isAcquired) R.drawable.ic_dot_bai else R.drawable.ic_dot_fan, 0, 0, 0
        )
    }

    /**
     * 绑定知识名和拼音
     * 多个就分多排展示
     * 超过八个就分两排，分别对应的拼音也要分别展示
     */
    private fun bindKnowledgeNames(holder: BaseViewHolder, item: KnowledgeCardDetailBean) {
        // More than eight names switches to two rows. The loop then fills row one until its text
        // reaches eight characters. For example, ten single-character names put eight in row one
        // and two in row two.
        val disPlaySecond = item.knowledgeNameArr.size > 8
        val namePinyin1 = holder.getView<AppCompatTextView>(R.id.knowledge_pinyin)
        val namePinyin2 = holder.getView<AppCompatTextView>(R.id.knowledge_pinyin_second)
        val nameView1 = holder.getView<AppCompatTextView>(R.id.knowledge_name)
        val nameView2 = holder.getView<AppCompatTextView>(R.id.knowledge_name_second)
        if (disPlaySecond) {
            namePinyin2.visibility = View.VISIBLE
            nameView2.visibility = View.VISIBLE
            // The first pinyin line is given a different height in two-row mode than in one-row
            // mode. The name height is the same in both modes.
            val pinyinLayoutParams = namePinyin1.layoutParams
            pinyinLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_double_name_pinyin_height_both)
            namePinyin1.layoutParams = pinyinLayoutParams
            val nameLayoutParams = nameView1.layoutParams
            nameLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_name_height)
            nameView1.layoutParams = nameLayoutParams
            var pinyinTextFirst = ""
            var pinyinTextSecond = ""
            var nameTextFirst = ""
            var nameTextSecond = ""
            // The loop walks pinyinArr and reads knowledgeNameArr at the same index. A blank
            // pinyin adds no text, but its name is still added.
            item.pinyinArr.forEachIndexed { index, pinyin ->
                val isFirstRow = nameTextFirst.length < 8
                // runCatching drops any exception for that index, such as a name array shorter
                // than the pinyin array, so the rest of the binding still runs.
                runCatching {
                    if (isFirstRow) {
                        if (!pinyin.isBlank()) {
                            pinyinTextFirst = "${pinyinTextFirst + pinyin} "
                        }
                        nameTextFirst += item.knowledgeNameArr[index]
                    } else {
                        if (!pinyin.isBlank()) {
                            pinyinTextSecond = "${pinyinTextSecond + pinyin} "
                        }
                        nameTextSecond += item.knowledgeNameArr[index]
                    }
                }
            }
            // Each pinyin was followed by a space, so the last character is cut: "ma fan " becomes
            // "ma fan".
            pinyinTextFirst = if (pinyinTextFirst.length > 1) pinyinTextFirst.subSequence(
                0,
                pinyinTextFirst.length - 1
            ).toString() else pinyinTextFirst
            pinyinTextSecond = if (pinyinTextSecond.length > 1) pinyinTextSecond.subSequence(
                0,
                pinyinTextSecond.length - 1
            ).toString() else pinyinTextSecond
            namePinyin1.text = pinyinTextFirst
            nameView1.text = nameTextFirst
            namePinyin2.text = pinyinTextSecond
            nameView2.text = nameTextSecond
        } else {
            namePinyin2.visibility = View.GONE
            nameView2.visibility = View.GONE
            val pinyinLayoutParams = namePinyin1.layoutParams
            pinyinLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_double_name_pinyin_height)
            namePinyin1.layoutParams = pinyinLayoutParams
            val nameLayoutParams = nameView1.layoutParams
            nameLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_name_height)
            nameView1.layoutParams = nameLayoutParams
            // One-row mode shows the whole pinyin and knowledgeName fields, not the arrays.
            namePinyin1.text = item.pinyin
            nameView1.text = item.knowledgeName
        }
    }

}
