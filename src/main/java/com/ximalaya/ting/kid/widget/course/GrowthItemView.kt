/*
 * Fills a course card from a Course: cover, attendance, title, up to three tags, unit count for
 * example classes, a price line and a colored badge. The badge is chosen in order: free, then
 * VIP-only, then paid. A paid course shows the punch badge while that campaign is running, and
 * otherwise shows its member price. Prices are divided by 100 before formatting.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.text.buildSpannedString
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity
import app.binding.TaggedItemBinding
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import kotlin.math.min
import app.tag.TagEntity
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class GrowthItemView : FrameLayout {

    private val binding: TaggedItemBinding = TaggedItemBinding.inflate(LayoutInflater.from(context), this, true)


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, i: Int) : super(context, attrs, i)

    fun bindCourse(course: Course) {
        ImageUtil.loadRequest(
                target = binding.coverImage,
                url = ImageUrlResizer.resize(course.coverUrl),
                placeholderRes = R.drawable.student_cover_default,
                bitmapConfig = Bitmap.Config.RGB_565
        )
        binding.infoOne.text = NumberUtils.formatCountW(course.attendance) + "人看过"
        binding.infoTwo.text = course.title

        // Same rule as the history card: an empty string splits to [""] and hides the tags;
        // otherwise at most the first three are shown.
        val tagList = course.tags.split(",")
        if (tagList.size <= 1 && tagList[0] == "") {
            binding.tagLayout.visibility = View.GONE
        } else {
            val tagsList: MutableList<ITagEntity> = ArrayList()
            val size = min(tagList.size, 3)
            for (i in 0 until size) {
                tagsList.add(TagEntity(tagList[i]))
            }
            binding.tagLayout.setTagEntities(tagsList)
            binding.tagLayout.visibility = View.VISIBLE
        }


        if (course.isExampleClass()) {
            binding.infoFour.visibility = View.VISIBLE
            binding.infoFour.text = "共${course.unitCount}单元"
        } else {
            binding.infoFour.visibility = View.INVISIBLE
        }

        // The three spans cover only the formatted price. They are set before the unit is
        // appended, and SPAN_INCLUSIVE_EXCLUSIVE does not grow at its end. For example, price 990
        // is formatted from 9.9f in red, bold, 14dp, followed by the unit in plain text.
        binding.infoThree.text = buildSpannedString {
            append(SubscriptionHelper.formatPrice(course.price / 100f))
            setSpan(ForegroundColorSpan(0xFFEF6262.toInt()), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(14, true), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("喜点")
        }

        // Reset on every bind because only the VIP branch changes the color, so a reused view
        // would otherwise keep it.
        binding.titleText.setTextColor(Color.WHITE)
        when {
            course.isFree() -> {
                // Free and VIP courses hide the price line but keep its space in the layout.
                binding.infoThree.visibility = View.INVISIBLE
                binding.titleText.text = "免费畅学"
                binding.titleText.setBackgroundResource(R.drawable.bg_free)
            }
            course.needVip() -> {
                binding.infoThree.visibility = View.INVISIBLE
                binding.titleText.text = "VIP免费专享"
                binding.titleText.setTextColor(0xFF53332E.toInt())
                binding.titleText.setBackgroundResource(R.drawable.bg_vip)
            }
            else -> {
                binding.infoThree.visibility = View.VISIBLE
                if (course.isPunchOngoing()) {
                    binding.titleText.text = "打卡返现"
                    binding.titleText.setBackgroundResource(R.drawable.bg_punch)
                } else {
                    // The prefix and the unit get 9dp normal spans, while the vipPrice number
                    // between them gets none. For example, vipPrice 500 is formatted from 5.0f at
                    // the view's own text size.
                    binding.titleText.text = buildSpannedString {
                        append("会员")
                        setSpan(AbsoluteSizeSpan(9, true), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.NORMAL), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                        append(SubscriptionHelper.formatPrice(course.vipPrice / 100f))

                        // Marks where the unit starts so that its spans skip the number.
                        val unitStart = length
                        append("喜点")
                        setSpan(AbsoluteSizeSpan(9, true), unitStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.NORMAL), unitStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    binding.titleText.setBackgroundResource(R.drawable.bg_vip_member_price)
                }
            }
        }
    }

    fun setData(course: Course?) {
        if (course == null) return
        tag = course
        bindCourse(course)
    }


}
