/*
 * Renders a lottery command bubble and an optional countdown row inside one frame. Both are
 * inflated from a layout into this view and reached through a view binding. Callers set the
 * command and countdown texts and toggle each container on its own. Tapping the bubble passes the
 * command text currently shown to the registered callback.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLotteryCommandBubbleContainerBinding
import com.ximalaya.ting.android.xmtrace.PluginAgent

/**
 * 抽奖口令气泡 view
 */
class LotteryCommandBubbleView: FrameLayout {

    /**
     * Bound in init from the inflated root_container, so it is ready before any setter runs.
     */
    private lateinit var binding: BjyBaseLotteryCommandBubbleContainerBinding
    private var bubbleClickListener: ((commandText: String) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.bjy_base_lottery_command_bubble_container, this)
        binding = BjyBaseLotteryCommandBubbleContainerBinding.bind(findViewById(R.id.root_container))

        binding.commandBubbleContainer.setOnClickListener {
            PluginAgent.click(it)
            // Reads the text at click time, so the callback gets whatever setCommandText last set;
            // with no listener the tap is only reported to PluginAgent.
            bubbleClickListener?.invoke(binding.commandTv.text.toString())
        }

        // The background is built in code: a fill in the theme brand container color, the common
        // corner radius, and a stroke of width 1 in the base stroke color.
        binding.commandBubbleContainer.background = DrawableBuilder()
            .solidColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color)
            )
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeWidth(1).strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
            .build()
    }

    fun setBubbleContainerVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden bubble takes up no space in the frame.
        binding.commandBubbleContainer.visibility = if (visible) VISIBLE else GONE
    }

    fun setBubbleClickListener(listener: ((commandText: String) -> Unit)?) {
        bubbleClickListener = listener
    }

    fun setCommandText(text: String) {
        binding.commandTv.text = text
    }

    fun setCountdownContainerVisible(visible: Boolean) {
        binding.commandCountdownContainer.visibility = if (visible) VISIBLE else GONE
    }

    fun setCountdownText(text: String) {
        binding.commandCountdownTv.text = text
    }
}
