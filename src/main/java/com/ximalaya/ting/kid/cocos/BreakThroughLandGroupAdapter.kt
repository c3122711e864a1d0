/*
 * Binds a horizontal list of lesson, expand-book, retry and unit cards to their layouts and sizes
 * each card from the screen. Each item's numeric type picks both a layout, registered in the init
 * block, and a branch in convert. Convert casts the item's data to the matching model and reads
 * per-lesson text from the shared view model's breakThroughInfo. It then picks which lock, try,
 * done and badge views to show from the item's status flags. Card widths are set once per holder
 * in onCreateViewHolder, while margins, text sizes and listeners are applied again on every bind.
 */
package com.ximalaya.ting.kid.cocos

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import contexts.AppContextProvider
import app.base.common.core.lib.util.ContextResourcesHolder
import app.base.common.core.lib.util.ImageLoader
import app.base.common.core.lib.util.ResourceHolder
import app.client.main.core.cocos.BreakThroughViewModel
import app.client.main.core.cocos.ExpandBookClickListener
import app.client.main.core.cocos.LessonClickListener
import app.client.main.core.cocos.RetryClickListener
import app.client.main.core.cocos.UnitClickListener
import app.client.main.core.cocos.item.BreakThroughItem
import app.client.main.core.image.ImageUrlHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.albera.xmdisney.module.util.UtilFitPadView
import com.lihang.ShadowLayout
import com.ximalaya.ting.kid.domain.model.bck.GameExpandBook
import com.ximalaya.ting.kid.domain.model.bck.GameLessonBean
import com.ximalaya.ting.kid.domain.model.bck.UnitBean
import com.ximalaya.ting.kid.ort.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BreakThroughLandGroupAdapter(
    val viewModel: BreakThroughViewModel
) : BaseMultiItemQuickAdapter<BreakThroughItem, BaseViewHolder>() {

    /**
     * These callback properties start as empty lambdas, so calling any of them before a screen
     * assigns a handler does nothing instead of throwing.
     */
    var onLessonClick: (GameLessonBean) -> Unit = {}
    var onExpandBookClick: (GameExpandBook) -> Unit = {}
    var onRetryAction: () -> Unit = {}
    var onCloseAction: () -> Unit = {}

    init {
        // item types: 0 lesson, 3 expand book, 1 retry, 2 unit
        addItemType(TYPE_LESSON, R.layout.item_bck_lesson)
        // The literal types 3, 1 and 2 must stay equal to the numbers matched in convert and
        // onCreateViewHolder, since no named constants tie them together.
        addItemType(3, R.layout.item_bck_expand_book)
        addItemType(1, R.layout.item_bck_retry)
        addItemType(2, R.layout.item_bck_unit)
    }

    /**
     * The when below switches on holder.itemViewType rather than on the item, so the branch always
     * matches the layout the holder was inflated with. If an item's data is not the expected
     * model, the safe cast yields null and nothing is bound.
     */
    override fun convert(holder: BaseViewHolder, item: BreakThroughItem) {
        when (holder.itemViewType) {
            TYPE_LESSON -> {
                (item.data as? GameLessonBean)?.let { lesson ->
                    holder.getView<View>(R.id.container).setOnClickListener(LessonClickListener(this, lesson))
                    // The cover URL is rescaled to 0.35 of its size before loading, and a null URL
                    // passes null through to the loader. The default cover is used both while
                    // loading and on failure.
                    ImageLoader.loadBmp(
                        view = holder.getView<ImageView>(R.id.iv_img),
                        url = lesson.lessonCoverUrl?.run { ImageUrlHelper.getScaledUrl(this, 0.35f) },
                        placeholderRes = R.drawable.bck_default_cover,
                        failedImageRes = R.drawable.bck_default_cover
                    )
                    // If the lesson's cover colour cannot be parsed, opaque white (0xffffffff) is
                    // used as the fallback.
                    holder.getView<ImageView>(R.id.iv_avatar)
                        .setBackgroundColor(GameLessonBean.colorParse(lesson.lessonCoverRgb, 0xffffffff.toInt()))

                    // Status is checked in a fixed priority: tryListening first, then purchased,
                    // then unLocked, then todayStudyLimit, then finished. A lesson that is both
                    // try-listening and unpurchased is therefore shown as try-listening.
                    if (lesson.tryListening) {
                        holder.setGone(R.id.iv_icon_totry, true)
                            .setGone(R.id.ll_lock_desc, true)
                            .setGone(R.id.iv_lock, true)
                            .setGone(R.id.iv_try_listening, false)
                            .setGone(R.id.btn_try, false)
                            .setGone(R.id.iv_btn_icon, false)
                            .setImageResource(R.id.iv_btn_icon, R.drawable.ic_done)
                    } else {
                        // Not purchased shows the normal lock icon plus badge ic_icon1, and hides
                        // the try button.
                        if (!lesson.purchased) {
                            holder.setGone(R.id.iv_icon_totry, true)
                                .setGone(R.id.ll_lock_desc, true)
                                .setGone(R.id.iv_lock, false)
                                .setGone(R.id.iv_try_listening, true)
                                .setGone(R.id.btn_try, true)
                                .setGone(R.id.iv_btn_icon, false)
                                .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon1)
                                .setImageResource(R.id.iv_lock, R.drawable.ic_lock_normal)
                        } else {
                            // This branch covers lessons that are purchased but still locked.
                            // Whether the lock icon or the unlock-time text is shown depends on
                            // whether an unlock time string is present.
                            if (!lesson.unLocked) {
                                holder.setGone(R.id.iv_icon_totry, true)
                                    .setGone(R.id.ll_lock_desc, true)
                                    .setGone(R.id.iv_try_listening, true)
                                    .setGone(R.id.btn_try, true)
                                    .setGone(R.id.iv_btn_icon, false)

                                // A null, empty or whitespace-only unlock time counts as no time,
                                // so the plain lock-description icon is shown instead of text.
                                if (lesson.unlockTimeStr.isNullOrBlank()) {
                                    holder.setGone(R.id.iv_lock, false)
                                        .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon2)
                                        .setImageResource(R.id.iv_lock, R.drawable.ic_lock_desc)
                                } else {
                                    // With a time string, the lock icon is hidden and ll_lock_desc
                                    // is made visible so the text placed in iv_lock_desc can be
                                    // seen.
                                    holder.setGone(R.id.iv_lock, true)
                                        .setGone(R.id.ll_lock_desc, false)
                                        .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon2)
                                        .setText(
                                            R.id.iv_lock_desc,
                                            lesson.unlockTimeStr
                                        )
                                }
                            } else {
                                // The daily study limit outranks finished, so a finished lesson
                                // whose limit is hit still shows the day's ended message.
                                if (lesson.todayStudyLimit) {
                                    holder.setGone(R.id.iv_icon_totry, true)
                                        .setGone(R.id.ll_lock_desc, false)
                                        .setGone(R.id.iv_lock, true)
                                        .setGone(R.id.iv_try_listening, true)
                                        .setGone(R.id.btn_try, true)
                                        .setGone(R.id.iv_btn_icon, false)
                                        .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon2)
                                        .setText(R.id.iv_lock_desc, R.string.kid_ai_today_lesson_has_ended)
                                } else {
                                    // An unlocked, unfinished lesson shows the try button with the
                                    // done badge.
                                    if (!lesson.finished) {
                                        holder.setGone(R.id.iv_icon_totry, true)
                                            .setGone(R.id.ll_lock_desc, true)
                                            .setGone(R.id.iv_lock, true)
                                            .setGone(R.id.iv_try_listening, true)
                                            .setGone(R.id.btn_try, false)
                                            .setGone(R.id.iv_btn_icon, false)
                                            .setImageResource(R.id.iv_btn_icon, R.drawable.ic_done)
                                    } else {
                                        // A finished lesson hides the button and badge and shows
                                        // iv_icon_totry, the only state in which that view is
                                        // visible.
                                        holder.setGone(R.id.iv_icon_totry, false)
                                            .setGone(R.id.ll_lock_desc, true)
                                            .setGone(R.id.iv_lock, true)
                                            .setGone(R.id.iv_try_listening, true)
                                            .setGone(R.id.btn_try, true)
                                            .setGone(R.id.iv_btn_icon, true)
                                    }
                                }
                            }
                        }
                    }

                    val starNum = lesson.star
                    // If converting star throws, the value is treated as 0 and all three stars are
                    // shown empty. A null star, or any value outside 0..3, matches no branch and
                    // leaves the three star images untouched.
                    when (try {
                        starNum?.toInt()
                    } catch (e: Exception) {
                        0
                    }) {
                        // The count of filled stars equals the value. For example, 2 fills star1
                        // and star2 and leaves star3 empty.
                        0 -> {
                            holder.setImageResource(R.id.iv_star1, R.drawable.ic_star_un)
                                .setImageResource(R.id.iv_star2, R.drawable.ic_star_un)
                                .setImageResource(R.id.iv_star3, R.drawable.ic_star_un)
                        }

                        1 -> {
                            holder.setImageResource(R.id.iv_star1, R.drawable.ic_star)
                                .setImageResource(R.id.iv_star2, R.drawable.ic_star_un)
                                .setImageResource(R.id.iv_star3, R.drawable.ic_star_un)
                        }

                        2 -> {
                            holder.setImageResource(R.id.iv_star1, R.drawable.ic_star)
                                .setImageResource(R.id.iv_star2, R.drawable.ic_star)
                                .setImageResource(R.id.iv_star3, R.drawable.ic_star_un)
                        }

                        3 -> {
                            holder.setImageResource(R.id.iv_star1, R.drawable.ic_star)
                                .setImageResource(R.id.iv_star2, R.drawable.ic_star)
                                .setImageResource(R.id.iv_star3, R.drawable.ic_star)
                        }
                    }

                    holder.setText(R.id.tv_title, lesson.lessonTitle)
                        .setText(R.id.tv_desc, lesson.lessonDesc)

                    // Category "2" gets the fixed review label and review colour. Any other
                    // category builds its label from the view model.
                    if (lesson.lessonCategory == "2") {
                        holder.setText(R.id.tv_bottom_desc, R.string.kid_ai_review)
                            .setBackgroundResource(R.id.tv_bottom_desc, R.color.bck_bg_bottom_review)
                    } else {
                        // The label is the bottom-description prefix followed by the lesson index,
                        // so a prefix of "Lesson " with index 3 gives "Lesson 3". A missing
                        // breakThroughInfo value is inserted by the string template as the text
                        // null.
                        holder.setText(
                            R.id.tv_bottom_desc,
                            "${viewModel.breakThroughInfo.value?.lessonBottomDesc}${lesson.index}"
                        )
                            .setBackgroundResource(R.id.tv_bottom_desc, R.color.ytf_e6fae8)
                    }

                    // The lesson card background colour is set on every bind because the same
                    // bg_layout view also exists in the expand-book layout, which uses a different
                    // colour.
                    holder.getView<ShadowLayout>(R.id.bg_layout).setLayoutBackground(
                        ContextCompat.getColor(AppContextProvider.getContext(), R.color.ytf_e6fae8)
                    )
                    // Widths and text sizes are applied through UtilFitPadView on every bind
                    // rather than only in the XML layout.
                    UtilFitPadView.setViewWidth(holder.getView<View>(R.id.iv_lock), R.dimen.size_24)
                    UtilFitPadView.setViewWidth(holder.getView<View>(R.id.tv_lock_desc), R.dimen.size_24)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_title), R.dimen.font_16)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_desc), R.dimen.font_12)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_bottom_desc), R.dimen.font_12)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.btn_try), R.dimen.font_16)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.iv_lock_desc), R.dimen.font_16)
                }
            }

            // Unit header card. Its whole ll_bottom area acts as the click target.
            2 -> {
                (item.data as? UnitBean)?.let { item ->
                    holder.getView<View>(R.id.ll_bottom).setOnClickListener(UnitClickListener(this))
                    // A null book, vocabulary or sentence count is formatted as an empty string,
                    // so the label shows without a number.
                    holder.setText(R.id.tv_title, item.unitName)
                        .setText(R.id.tv_book_num, context.getString(R.string.kid_ai_learning_volumes, item.bookNum ?: ""))
                        .setText(R.id.tv_vocabulary_num, context.getString(R.string.kid_ai_word_num, item.vocabularyNum ?: ""))
                        .setText(R.id.tv_sentence_num, context.getString(R.string.kid_ai_word_num, item.sentenceNum ?: ""))

                    val readPrepare = item.readPrepare
                    // Without read-prepare data, the whole read-prepare section is hidden.
                    if (null == readPrepare) {
                        holder.setGone(R.id.div_read_prepare, true)
                    } else {
                        holder.setGone(R.id.div_read_prepare, false)
                        if (readPrepare.startDateShow == true) {
                            try { // MM月dd日开营
                                // A null startDate becomes 0L, which formats as the date of the
                                // epoch in the device time zone. SimpleDateFormat treats the
                                // Chinese characters in the pattern as literal text.
                                holder.setText(
                                    R.id.tv_read_prepare,
                                    SimpleDateFormat("MM月dd日开营", Locale.CHINA)
                                        .format(Date(readPrepare.startDate ?: 0L))
                                )
                            } catch (e: Exception) {
                                // A formatting failure is only logged, and tv_read_prepare keeps
                                // whatever text it already had.
                                e.printStackTrace()
                            }
                            // When a start date is shown, ll_bottom gets the recommend-pick text.
                            // Otherwise it gets the today-pick text, so the two strings are tied
                            // to startDateShow.
                            holder.setText(R.id.ll_bottom, R.string.kid_ai_recommend_pick)
                        } else {
                            holder.setText(
                                R.id.tv_read_prepare,
                                R.string.kid_ai_lesson_read_prepare
                            )
                            holder.setText(R.id.ll_bottom, R.string.kid_ai_today_pick)
                        }
                    }
                    // The cast assumes the RecyclerView gives this item margin-capable layout
                    // params, which RecyclerView.LayoutParams are.
                    val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    // The first unit uses margin_40 as its start margin and every later unit uses
                    // size_80, which leaves a wider gap between groups.
                    if (item.isFirstUnit) {
                        lp.marginStart = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_40)
                    } else {
                        lp.marginStart = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_80)
                    }
                    // Assigning the params back is needed so the changed margin triggers a new
                    // layout; mutating lp alone would not request one.
                    holder.itemView.layoutParams = lp
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_read_prepare), R.dimen.font_14)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_title), R.dimen.font_18)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_book_num), R.dimen.font_12)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_vocabulary_num_desc), R.dimen.font_14)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_vocabulary_num), R.dimen.font_14)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_sentence_num_desc), R.dimen.font_14)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_sentence_num), R.dimen.font_14)
                }
            }
            // Expand-book cards reuse the lesson layout's view ids but have no try-listening,
            // daily-limit or star handling.
            3 -> {
                (item.data as? GameExpandBook)?.let { expandBook ->
                    holder.getView<View>(R.id.container).setOnClickListener(ExpandBookClickListener(this, expandBook))
                    ImageLoader.loadBmp(
                        view = holder.getView<ImageView>(R.id.iv_img),
                        url = expandBook.bookCoverUrl?.run { ImageUrlHelper.getScaledUrl(this, 0.35f) },
                        placeholderRes = R.drawable.bck_default_cover,
                        failedImageRes = R.drawable.bck_default_cover
                    )
                    holder.getView<ImageView>(R.id.iv_avatar)
                        .setBackgroundColor(GameLessonBean.colorParse(expandBook.bookCoverRgb, 0xffffffff.toInt()))
                    // The bottom label comes only from the view model's bookBottomDesc, which is
                    // null if breakThroughInfo has no value.
                    holder.setText(R.id.tv_bottom_desc, viewModel.breakThroughInfo.value?.bookBottomDesc)

                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.tv_bottom_desc), R.dimen.font_12)
                    UtilFitPadView.setTextSize(holder.getView<TextView>(R.id.iv_lock_desc), R.dimen.font_16)

                    holder.getView<ShadowLayout>(R.id.bg_layout).setLayoutBackground(
                        ContextCompat.getColor(AppContextProvider.getContext(), R.color.bck_expand_book_bg)
                    )
                    UtilFitPadView.setViewWidth(holder.getView<View>(R.id.iv_lock), R.dimen.size_24)

                    // Checks run in order: unpurchased, then locked, then unfinished or finished.
                    // The first match decides which of lock, badge, playing, try and lock-text
                    // views are visible.
                    if (!expandBook.purchased) {
                        holder.setGone(R.id.iv_lock, false)
                            .setImageResource(R.id.iv_lock, R.drawable.ic_lock_normal)
                            .setGone(R.id.iv_btn_icon, false)
                            .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon1)
                            .setGone(R.id.iv_playing, true)
                            .setGone(R.id.btn_try, true)
                            .setGone(R.id.iv_lock_desc, true)
                    } else if (!expandBook.unLocked) {
                        // A purchased but locked book shows the lock-description icon and, when an
                        // unlock time exists, that time as text.
                        holder.setGone(R.id.iv_lock, false)
                            .setImageResource(R.id.iv_lock, R.drawable.ic_lock_desc)
                            .setGone(R.id.iv_btn_icon, false)
                            .setImageResource(R.id.iv_btn_icon, R.drawable.ic_icon2)
                            .setGone(R.id.iv_playing, true)
                            .setGone(R.id.btn_try, true)

                        // A blank or null unlock time hides the text view entirely rather than
                        // showing it empty.
                        if (expandBook.unlockTimeStr.isNullOrBlank()) {
                            holder.setGone(R.id.iv_lock_desc, true)
                        } else {
                            holder.setGone(R.id.iv_lock_desc, false)
                                .setText(R.id.iv_lock_desc, expandBook.unlockTimeStr)
                        }
                    } else {
                        // An unlocked, unfinished book shows the try button.
                        if (!expandBook.finished) {
                            holder.setGone(R.id.iv_lock, true)
                                .setGone(R.id.iv_btn_icon, false)
                                .setImageResource(R.id.iv_btn_icon, R.drawable.ic_done)
                                .setGone(R.id.iv_playing, true)
                                .setGone(R.id.btn_try, false)
                                .setGone(R.id.iv_lock_desc, true)

                        } else {
                            // A finished book shows only the iv_playing indicator. The badge, lock
                            // and try views are hidden.
                            holder.setGone(R.id.iv_lock, true)
                                .setGone(R.id.iv_btn_icon, true)
                                .setGone(R.id.iv_playing, false)
                                .setGone(R.id.btn_try, true)
                                .setGone(R.id.iv_lock_desc, true)
                        }
                    }
                }
            }
            // The retry card binds no data and only attaches its click listener.
            1 -> {
                holder.getView<View>(R.id.container).setOnClickListener(RetryClickListener(this))
            }
        }
    }

    /**
     * Card widths are fixed once when the holder is created, so they are not recomputed if a
     * holder is later rebound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        var width = ContextResourcesHolder.sResources.displayMetrics.widthPixels
        var height = ContextResourcesHolder.sResources.displayMetrics.heightPixels
        // The swap makes height the longer screen side, so widths stay the same whichever way the
        // device reports its orientation.
        if (height < width) {
            val temp = width
            width = height
            height = temp
        }
        val lp = viewHolder.itemView.layoutParams
        when (viewType) {
            TYPE_LESSON, 3 -> {
                // For example, on a 1080 by 2400 screen, lessons and books are 624 px wide, retry
                // is 552 px and unit cards are 456 px.
                lp.width = (height * 0.26f).toInt()
            }
            1 -> {
                lp.width = (height * 0.23f).toInt()
            }
            2 -> {
                lp.width = (height * 0.19f).toInt()
            }
            else -> {
                // Any unregistered view type falls back to wrapping its content.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return viewHolder
    }

    companion object {
        /**
         * Only the lesson type has a named constant. The others are used as bare numbers
         * throughout the class.
         */
        const val TYPE_LESSON = 0
    }
}
