/*
 * A chat pinned-message row that inflates a layout with user name, count badge, text, image and a
 * cancel button, and switches between a collapsed summary and an expanded detail form. Callers
 * chain initListener, then initValue, then updateLayoutForDetail: text is built through the
 * listener, and later steps read the message and content that initValue stores. In the collapsed
 * form of the first row, the view registers itself as a global layout listener on the content
 * TextView. Once lines are measured, it cuts the text to two lines and then unregisters. An image
 * row loads its picture with Glide only the first time detail is shown.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiahulian.common.utils.StringUtils
import com.baijiayun.bjyutils.kt.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R

import kotlin.math.abs

/**
 * index decides the role of the row: only index 0 stays visible when collapsed and gets the name,
 * cancel, background, padding and truncation changes in updateLayoutForDetail.
 */
@SuppressLint("ViewConstructor")
class StickyItemLinearLayout(
    context: Context,
    val index: Int
) : LinearLayout(context), ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("InflateParams")
    var contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.bjy_chat_stick_item_layout, null)

    private val tvUserName: TextView = contentView.findViewById(R.id.fragment_chat_sticky_user)
    private val tvCount: TextView = contentView.findViewById(R.id.fragment_chat_sticky_count)
    private val tvContent: TextView = contentView.findViewById(R.id.fragment_chat_sticky_content)
    private val ivImage: ImageView = contentView.findViewById(R.id.fragment_chat_sticky_image)

    /**
     * Prepended to the text in the collapsed form and counted in the truncation offsets, but left
     * out of the detail text.
     */
    private val detailPrefix = "\u3000\u3000"
    /**
     * Shown both while an image loads and when it fails.
     */
    private val failedDrawable = ColorDrawable(
        ContextCompat.getColor(
            context,
            R.color.live_half_transparent
        )
    )

    private var stickyItemListener: StickyItemListener? = null
    private var currentMessage: IMessageModel? = null

    /**
     * Collapsed text longer than this many lines is cut by onGlobalLayout.
     */
    private val maxLine = 2
    /**
     * Assigned only in initValue; onGlobalLayout and updateLayoutForDetail read it, so calling
     * them earlier throws.
     */
    private lateinit var detailContent: String
    private var isImage = false
    /**
     * Set only for image rows and read only when isImage is true.
     */
    private lateinit var imgUrl: String
    private var haveNotLoadImage = true

    private val tvCancelSticky: TextView = contentView.findViewById(R.id.fragment_chat_cancel_sticky)
    private var canCancel = false
    /**
     * Kept so that collapsing again restores the badge that detail mode hid.
     */
    private var count = 0

    init {
        tvContent.setOnClickListener {
            stickyItemListener?.onContentClick()
        }
        ivImage.setOnClickListener {
            stickyItemListener?.onContentClick()
        }
        tvCancelSticky.setOnClickListener {
            stickyItemListener?.onCancelSticky()
        }
        initCancelStickyColor()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCancelStickyColor() {
        val normalColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context,
            R.attr.base_theme_window_assistant_text_color
        )
        val selectedColor = ContextCompat.getColor(context, R.color.live_pad_red)
        var hasLongClick = false
        tvCancelSticky.setOnLongClickListener {
            hasLongClick = true
            tvCancelSticky.setTextColor(selectedColor)
            false
        }
        var originX = 0F
        var originY = 0F
        // Compared with raw MotionEvent coordinates, so the unit is pixels, not dp.
        val focusUnitOffset = 50
        tvCancelSticky.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event ?: return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        hasLongClick = false
                        originX = event.x
                        originY = event.y
                        // Returning false on DOWN leaves the view's own handling free to detect
                        // the long press and the click.
                        return false
                    }
                }
                //移动距离超过一定值或手指抬起，恢复颜色
                if (abs(event.x - originX) > focusUnitOffset || abs(event.y - originY) > focusUnitOffset || event.action == MotionEvent.ACTION_UP) {
                    tvCancelSticky.setTextColor(normalColor)
                }
                // After a long press, true consumes the rest of the gesture, so releasing does not
                // also fire the click that calls onCancelSticky.
                return hasLongClick
            }
        })
    }

    /**
     * Detail mode turns web and email text into links; collapsed mode clears the auto-link mask.
     * Image rows are left alone because their text is only a hint string.
     */
    private fun updateContentLinkEnable(isForDetail: Boolean) {
        if (isImage) {
            return
        }
        if (isForDetail) {
            Linkify.addLinks(tvContent, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        } else {
            tvContent.autoLinkMask = 0
        }
    }

    override fun onDetachedFromWindow() {
        //移除TextView监听
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalLayout() {
        // With no listener the text is left unchanged, but the listener is still removed below.
        stickyItemListener?.let {
            var stringBuilder = SpannableStringBuilder()
            if (currentMessage?.messageType == LPConstants.MessageType.Reward) {
                stringBuilder.append(detailPrefix)
                stringBuilder.append(
                    it.onGetRewardText(
                        currentMessage!!,
                        tvContent
                    )
                )
            } else if (tvContent.lineCount > maxLine) { //长文本截取显示的文字
                val complete = detailPrefix + detailContent
                val end = tvContent.layout.getLineEnd(maxLine - 1)
                // end is the offset just after line two. If that line ends with a newline, only
                // the newline is dropped. Otherwise three characters are dropped to make room for
                // the dots. Example: end 40 with no newline keeps 37 characters and adds "..." for
                // 40.
                val last = if (complete[end - 1] == '\n') end - 1 else end - 3
                val content = complete.subSequence(0, last) //-3 是为了容纳... 这三个点
                val newContent = "$content..."

                stringBuilder = it.onGetMixText(newContent, tvContent)
            } else {
                stringBuilder = it.onGetMixText(detailPrefix + detailContent, tvContent)
            }
            tvContent.text = stringBuilder
        }
        // Removing here makes each registration run once, so setting the text does not retrigger
        // the cut on the next layout.
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun setCancelStickyVisibility(canCancel: Boolean): StickyItemLinearLayout {
        this.canCancel = canCancel
        tvCancelSticky.visibility = if (canCancel) View.VISIBLE else View.GONE
        return this
    }

    /**
     * The badge appears only for counts above one: 1 hides it, 3 shows "3".
     */
    fun setStickyCount(count: Int) {
        this.count = count
        tvCount.visibility =
            if (count > 1) View.VISIBLE else View.GONE
        tvCount.text = StringUtils.toString(count)
    }

    //stickyItemListener不为空才能正常显示
    fun initListener(stickyItemListener: StickyItemListener): StickyItemLinearLayout {
        this.stickyItemListener = stickyItemListener
        return this
    }

    /**
     * For image messages the URL is used as the content. Reward rows take their text from the
     * listener's reward formatter. When isImage is set, tvContent shows a fixed hint and the URL
     * is kept for a later load.
     */
    fun initValue(
        userName: String,
        message: IMessageModel,
        isImage: Boolean
    ): StickyItemLinearLayout {
        //重置内容
        tvUserName.text = userName
        currentMessage = message

        val messageContent =
            if (message.messageType == LPConstants.MessageType.Image) message.url else message.content
        if (message.messageType == LPConstants.MessageType.Reward) {
            tvContent.text = stickyItemListener?.onGetRewardText(
                message,
                tvContent
            )
            tvContent.visibility = View.VISIBLE
            detailContent = messageContent
        } else if (!isImage) {
            tvContent.text = stickyItemListener?.onGetMixText(
                messageContent,
                tvContent
            )
            tvContent.visibility = View.VISIBLE
            detailContent = messageContent
        } else {
            detailContent = context.getString(R.string.live_chat_sticky_click_watch_pic)
            tvContent.text = detailContent
            imgUrl = messageContent
        }

        // Must be assigned before updateContentLinkEnable, which reads this field to skip image
        // rows.
        this.isImage = isImage
        updateContentLinkEnable(true)
        return this
    }

    fun updateLayoutForDetail(isForDetail: Boolean) {
        //显示详情或第一条时可见
        contentView.visibility =
            if (isForDetail || index == 0) View.VISIBLE else View.GONE
        if (isImage) {
            tvContent.visibility = if (isForDetail) View.GONE else View.VISIBLE
            ivImage.visibility = if (isForDetail) View.VISIBLE else View.GONE
            // 图片只加载一次，推迟到布局之后
            if (isForDetail && haveNotLoadImage) {
                // Posting delays the Glide request until after the pending layout pass.
                ivImage.post {
                    val requestOptions = RequestOptions()
                        .placeholder(failedDrawable)
                        .error(failedDrawable)

                    Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(ivImage)
                }
                // The flag is set at once, not when the post runs, so a second call before that
                // does not queue another load.
                haveNotLoadImage = false
            }
        }

        // Rows other than the first only toggle visibility above.
        if (index != 0) {
            return
        }
        tvUserName.visibility = if (isForDetail) View.VISIBLE else View.GONE
        tvCancelSticky.visibility =
            if (isForDetail && canCancel) View.VISIBLE else View.GONE
        // The non-null assertion requires initValue to have run first.
        val stringBuilder = if (currentMessage!!.messageType == LPConstants.MessageType.Reward) {
            stickyItemListener?.onGetRewardText(currentMessage!!, tvContent)
        } else {
            stickyItemListener?.onGetMixText(
                if (isForDetail) detailContent else detailPrefix + detailContent,
                tvContent
            )
        }
        tvContent.text = stringBuilder
        tvContent.background =
            if (isForDetail) ContextCompat.getDrawable(context,R.drawable.item_pad_chat_text_gray_bg) else null
        val padding = if (isForDetail) 8.dp else 2.dp
        tvContent.setPadding(padding, padding, padding, padding)

        if (!isForDetail) {
            // The collapsed text must be measured before it can be cut to two lines, so truncation
            // waits for the next layout pass.
            tvContent.viewTreeObserver.addOnGlobalLayoutListener(this)
            setStickyCount(count)
        } else {
            tvCount.visibility = View.GONE
        }
        updateContentLinkEnable(isForDetail)
    }

    /**
     * The two text callbacks turn raw content or a reward message into styled text for the given
     * TextView. onContentClick comes from taps on the text or image, and onCancelSticky from the
     * cancel button.
     */
    interface StickyItemListener {
        fun onContentClick()

        fun onGetMixText(
            charSequence: CharSequence,
            textView: TextView

        ): SpannableStringBuilder

        fun onGetRewardText(messageBean: IMessageModel, textView: TextView): SpannableStringBuilder

        fun onCancelSticky()
    }
}
