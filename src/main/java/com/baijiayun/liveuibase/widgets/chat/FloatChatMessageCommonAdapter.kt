/*
 * Shows a bounded, self-expiring list of live-room chat messages, each row either text (with
 * inline emoji images or reward wording) or a picture. subscribe() first clears everything, then
 * listens on the main thread for new messages, revoked messages and, when a finite display time is
 * set, a one-second sweep that removes expired rows; each of these works on the shared
 * messageModels list and refreshes the whole adapter. unSubscribe() disposes every listener and
 * empties the list. Subclasses supply the view holders, background, display time, capacity, a
 * filter for incoming messages, and whether the sender's name prefixes the text.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.LimitedQueue
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 全屏或悬浮聊天消息的adapter
 */
abstract class FloatChatMessageCommonAdapter(val context: Context, val liveRoom: LiveRoom)
    : RecyclerView.Adapter<FloatChatMessageCommonAdapter.BaseViewHolder>() {
    /**
     * View-type codes; onCreateViewHolder treats any value other than MESSAGE_TYPE_TEXT as an
     * image row.
     */
    private val MESSAGE_TYPE_IMAGE = 1
    private var MESSAGE_TYPE_TEXT = 0
    /**
     * Lazy, so the abstract maxChatCount() is first called on use, after the subclass is fully
     * constructed, rather than while this base constructor runs.
     */
    private val messageModels: LimitedQueue<IMessageModel> by lazy { LimitedQueue<IMessageModel>(maxChatCount()) }
    //结果为 key:[name]或[key]  value:url
    private val expressions = HashMap<String, String>()
    /**
     * Subscription handles that live between subscribe() and unSubscribe().
     */
    private var disposableOfReceiveMessage: Disposable? = null
    private var disposableOfInterval: Disposable? = null
    private var disposableOfMessageList: Disposable? = null
    private var disposableOfMsgRevoke: Disposable? = null

    //设置每个消息item的背景
    abstract fun setItemBackground(): Drawable


    //设置消息项展示时间，单位为ms
    abstract fun setDisplayTime(): Int

    //接收到新消息时判断消息是否需要进行展示
    abstract fun filterWhenMsgAdd(messageModel: IMessageModel): Boolean

    //消息的最大展示条数
    abstract fun maxChatCount(): Int

    //设置消息的文本资源是否需要在用户昵称后面拼接(例如消息需要展示为【Jack:大家好~】则返回true,需要展示为【大家好~】则返回false)
    abstract fun shouldNameAppendToTextContent():Boolean

    /**
     * Called on every bind with realItemView, so a subclass can attach click handling per row.
     */
    open fun setItemViewClickListener(itemView: View) {}

    /**
     * Runs last in onBindViewHolder, after the default binding, so a subclass can override
     * anything set there.
     */
    open fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {

    }


    /**
     * Each expression is stored under both "[name]" and "[key]" pointing to the same URL, so
     * either token typed in chat turns into the image, e.g. name "smile" and key "s1" give
     * "[smile]" and "[s1]".
     */
    init {
        liveRoom.expressions.forEach {
            expressions["[${it.name}]"] = it.url
            expressions["[${it.key}]"] = it.url
            expressions["[${it.name}]"] = it.url
        }
    }

    private fun getRewardText(model: IMessageModel, view: TextView): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder()
        val prefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_gift_prefix)
        val cashPrefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_prefix)
        val cashSuffix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_suffix)
        //现金
        if (TextUtils.isEmpty(model.data.giftName)) {
            // Cash layout is prefix, space, currency sign, price, space, suffix; the bold span
            // runs from cashPrefix.length+1 to cashPrefix.length+price.length+2, which covers the
            // currency sign plus the price, e.g. prefix length 4 and price "10" make the span
            // 5..8.
            stringBuilder.append(cashPrefix)
            stringBuilder.append(" ")
            stringBuilder.append("￥")
            stringBuilder.append(model.data.price)
            stringBuilder.append(" ")
            stringBuilder.append(cashSuffix)
            //金额加粗
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), cashPrefix.length + 1, cashPrefix.length + model.data.price.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {  //虚拟礼物
            // Gift layout is prefix + bold gift name + space + suffix.
            stringBuilder.append(prefix)
            stringBuilder.append(model.data.giftName)
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), prefix.length, prefix.length + model.data.giftName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.append(" ")
            stringBuilder.append(cashSuffix)
            val drawable = URLImageParser(view, view.textSize).getDrawable(model.data.giftImg)
            val vCenterSpan = CenterImageSpan(drawable, 1)
            // The image span covers exactly the suffix characters, so that stretch of text is
            // drawn with the gift image drawable from giftImg.
            stringBuilder.setSpan(vCenterSpan, prefix.length + model.data.giftName.length + 1, prefix.length + model.data.giftName.length + cashSuffix.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.removeSpan(cashSuffix)//非必须
        }

        return stringBuilder
    }

    //处理表情文字
    private fun replaceWithEmoji(s: String, view: TextView): SpannableStringBuilder {
        // Matches a bracketed run of ASCII letters, digits or CJK ideographs (U+4E00 to U+9FA5);
        // only tokens present in expressions get an image span, others stay plain text, e.g.
        // "hi[smile]!" spans indices 2..9 when "[smile]" is known.
        val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4E00-\u9FA5]+]")
        val matcher = pattern.matcher(s)
        val vSpannableStringBuilder = SpannableStringBuilder(s)
        while (matcher.find()) {
            val key = matcher.group()
            if (expressions.containsKey(key)) {
                val drawable = URLImageParser(view, view.textSize).getDrawable(expressions[key])
                val vCenterSpan = CenterImageSpan(drawable, 1)
                vSpannableStringBuilder.setSpan(vCenterSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                vSpannableStringBuilder.removeSpan(key)
            }
        }
        return vSpannableStringBuilder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val model = messageModels[position]
        // Background and click listener are applied on every bind because holders are recycled
        // across rows.
        holder.realItemView.background = setItemBackground()
        if (holder.avatarIv != null && model.from.avatar != null) {
            Glide.with(context).load(model.from.avatar).into(holder.avatarIv!!)
        }
        holder.userNameTv?.text = "${model.from.name}:"
        setItemViewClickListener(holder.realItemView)
        if (holder is TextViewHolder) {
            val s = SpannableStringBuilder()
            if (shouldNameAppendToTextContent()){
                s.append(model.from.name).append(":")
                // The colour span runs to name.length+1 so the trailing colon is coloured too.
                s.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)), 0, model.from.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (model.messageType == LPConstants.MessageType.Reward) {
                s.append(getRewardText(model, holder.contentTv))
            } else {
                val content = model.content
                s.append(replaceWithEmoji(content, holder.contentTv))
            }
            holder.contentTv.text = s
        } else {
            holder as ImageViewHolder
            if (model is UploadingImageModel) {
                // inJustDecodeBounds reads only the local file's dimensions without loading
                // pixels; the resulting array is passed with 100dp and 50dp to
                // ChatImageUtil.calculateImageSize and then used as the Glide override size.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(model.url, options)
                val widthAndHeight = intArrayOf(options.outWidth, options.outHeight)
                ChatImageUtil.calculateImageSize(widthAndHeight, getDp(100), getDp(50))
                Glide.with(context).load(model.url).apply(RequestOptions().override(widthAndHeight[0], widthAndHeight[1]).transform(RoundedCorners(getDp(10)))).into(holder.contentIv)
            } else {
                // URLs ending in ".gif" load as animated GIFs with the decoded resource cached on
                // disk; all other remote images load as rounded bitmaps from the URL produced by
                // AliCloudImageUtil.getScaledUrl.
                if (model.url.endsWith(".gif"))
                    Glide.with(context).asGif().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(model.url).into(holder.contentIv)
                else {
                    Glide.with(context).asBitmap().apply(RequestOptions().transform(RoundedCorners(getDp(10)))).load(AliCloudImageUtil.getScaledUrl(model.url, "m_mfit", 300, 300)).into(holder.contentIv)
                }
            }
        }
        doOnBind(holder, model)
    }

    fun subscribe() {
        // Starting with unSubscribe() keeps repeated subscribe() calls from stacking listeners,
        // and it also empties the list.
        unSubscribe()
        disposableOfReceiveMessage = liveRoom.chatVM.observableOfReceiveMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The timestamp is overwritten with local arrival time, so the expiry sweep
                    // measures display time from when the message reached this adapter.
                    it.timestamp.time = System.currentTimeMillis()
                    if (filterWhenMsgAdd(it)) {
                        messageModels.add(it)
                        notifyDataSetChanged()
                    }
                }

        //消息撤回
        disposableOfMsgRevoke = liveRoom.chatVM.observableOfMsgRevoke
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Removes only the first message whose id equals the revoked messageId; the
                    // adapter refreshes only when such a match was removed (canNotify is then
                    // false).
                    val iterator = messageModels.iterator()
                    var canNotify = true
                    while (iterator.hasNext()) {
                        val message = iterator.next()
                        if (it.messageId == message.id) {
                            iterator.remove()
                            canNotify = false
                            break
                        }
                    }
                    if (!canNotify) {
                        notifyDataSetChanged()
                    }
                }

        // A display time of Int.MAX_VALUE means rows never expire, so no sweep timer is started.
        if (setDisplayTime() < Int.MAX_VALUE) {
            // Ticks every second, skipping ticks when the list is empty; with a display time of
            // 5000 ms, a message received at t=0 is removed on the first tick at or after 5000 ms,
            // so it can stay visible for nearly 6 seconds.
            disposableOfInterval = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter { messageModels.size > 0 }
                    .subscribe {
                        val iterator = messageModels.iterator()
                        var canNotify = false
                        while (iterator.hasNext()) {
                            val message = iterator.next()
                            if (System.currentTimeMillis() - message.timestamp.time >= setDisplayTime()) {
                                iterator.remove()
                                canNotify = true
                            }
                        }
                        if (canNotify) {
                            notifyDataSetChanged()
                        }
                    }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == MESSAGE_TYPE_TEXT) {
            createTextViewHolder(parent)
        } else {
            createImageViewHolder(parent)
        }
    }

    abstract fun createTextViewHolder(parent: ViewGroup): TextViewHolder
    abstract fun createImageViewHolder(parent: ViewGroup): ImageViewHolder

    /**
     * Only Image messages use the image holder; Reward and every other type render as text.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messageModels[position].messageType == LPConstants.MessageType.Image) {
            MESSAGE_TYPE_IMAGE
        } else {
            MESSAGE_TYPE_TEXT
        }

    }

    override fun getItemCount(): Int = messageModels.size

    /**
     * Disposes all subscriptions and empties the list, refreshing so nothing stays on screen.
     */
    fun unSubscribe() {
        RxUtils.dispose(disposableOfReceiveMessage)
        RxUtils.dispose(disposableOfMessageList)
        RxUtils.dispose(disposableOfInterval)
        RxUtils.dispose(disposableOfMsgRevoke)
        messageModels.clear()
        notifyDataSetChanged()
        disposableOfMessageList = null
    }


    /**
     * realItemView receives the background and click listener and may be replaced through
     * setItemView; avatarIv and userNameTv are optional and are bound only when a subclass sets
     * them.
     */
    open class BaseViewHolder(var realItemView: View) : RecyclerView.ViewHolder(realItemView) {
        var avatarIv: ImageView? = null
        var userNameTv: TextView? = null
        fun setAvatarImageView(imageView: ImageView) {
            avatarIv = imageView
        }

        fun setUserNameTextView(userNameTv: TextView) {
            this.userNameTv = userNameTv
        }

        fun setItemView(view: View) {
            this.realItemView = view
        }
    }

    abstract class TextViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Must be set through setContentTextView before the first bind, or accessing it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var contentTv: TextView

        fun setContentTextView(contentTv: TextView) {
            this.contentTv = contentTv
        }
    }

    abstract class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Must be set through setContentImageView before the first bind, or accessing it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var contentIv: ImageView

        fun setContentImageView(contentIv: ImageView) {
            this.contentIv = contentIv
        }
    }
}
