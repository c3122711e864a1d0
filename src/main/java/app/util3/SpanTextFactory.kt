/*
 * Builds styled, immutable text for labels: most functions append plain pieces to a
 * SpannableStringBuilder, record the builder length before a styled piece, append it, span from
 * that start to the new length, and finally freeze the result as a SpannedString, while
 * highlightKeywords instead marks matches in a SpannableString. Colours come from app resources,
 * the skin helper or literals, and sizes are raw pixels or dp. The functions share no state, so
 * they can be called in any order.
 */
package app.util3

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.Px
import skin.AppSkinHelper
import app.util4.ResourceUtils
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.util.GetMainColorUtil

object SpanTextFactory {

    @JvmStatic
    fun learnedCountText(totalKnowledge: Int): SpannedString {
        val sb = SpannableStringBuilder()
        sb.append("收听本专辑，收获")
        val colorSpan2 = ForegroundColorSpan(ResourceUtils.getColor(R.color.count_text_red))
        val scan2Start = sb.length
        sb.append(totalKnowledge.toString())
        // Spans from the recorded start to the current length, so only the count is red; with
        // INCLUSIVE_EXCLUSIVE, text appended after the end, like the trailing phrase, stays
        // outside the span.
        sb.setSpan(colorSpan2, scan2Start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append("个小知识")
        return SpannedString(sb)
    }

    @JvmStatic
    fun friendsListenText(totalKnowledge: Long): SpannedString {
        val sb = SpannableStringBuilder()
        sb.append("和")
        val colorSpan2 = ForegroundColorSpan(ResourceUtils.getColor(R.color.count_text_red))
        val scan2Start = sb.length
        // The count goes through NumberUtils.formatCountCn before being coloured, whereas
        // learnedCountText prints the raw integer.
        sb.append(NumberUtils.formatCountCn(totalKnowledge))
        sb.setSpan(colorSpan2, scan2Start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append("人一起听～")
        return SpannedString(sb)
    }

    @JvmStatic
    fun hintText(hint: CharSequence, @Px hintSize: Int): SpannedString {
        val sb = SpannableStringBuilder()
        // The size is in raw pixels, since the constructor without the dip flag is used; start is
        // 0, so both spans cover the whole hint.
        val spans = arrayOf(AbsoluteSizeSpan(hintSize), StyleSpan(Typeface.NORMAL))
        val start = sb.length
        sb.append(hint)
        spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        return SpannedString(sb)
    }

    @JvmStatic
    fun resumeAlbumText(minute: String): SpannedString {
        val sb = SpannableStringBuilder().apply { append("再收听以下专辑 ") }
        // The true flag makes the size 15dp; only the minute text is enlarged and bold, and the
        // text around it keeps the view's defaults.
        val spans = arrayOf<Any>(AbsoluteSizeSpan(15, true), StyleSpan(Typeface.BOLD))
        val start = sb.length
        sb.append(minute)
        spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        sb.append(" 完成今日签到")
        return SpannedString(sb)
    }

    @JvmStatic
    fun signInRewardText(money: String): SpannedString {
        val sb = SpannableStringBuilder().apply { append("连续签到3天，即可领取 ") }
        // Only money gets the literal colour and bold; limitedBonusText below builds the same
        // shape with a longer prefix and trailing spaces.
        val spans = arrayOf<Any>(ForegroundColorSpan(0xFFFFE045.toInt()), StyleSpan(Typeface.BOLD))
        val start = sb.length
        sb.append(money)
        spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        sb.append(" 现金>")
        return SpannedString(sb)
    }

    @JvmStatic
    fun limitedBonusText(money: String): SpannedString {
        val sb = SpannableStringBuilder().apply { append("限时双重福利：连续签到3天，即可领取 ") }
        val spans = arrayOf<Any>(ForegroundColorSpan(0xFFFFE045.toInt()), StyleSpan(Typeface.BOLD))
        val start = sb.length
        sb.append(money)
        spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        sb.append(" 现金>    ")
        return SpannedString(sb)
    }

    @JvmStatic
    fun sortOrderText(isDesc: Boolean): SpannedString {
        // With a skin colour, the emphasised part uses it after withAlpha(0.9f) and the other part
        // uses it unchanged; without one, each falls back to its own resource colour.
        val mainSortColor: Int? = AppSkinHelper.getFontAndIconColorInt()
        val mainSortAlphaColor: Int = if(mainSortColor != null){
            GetMainColorUtil.withAlpha(mainSortColor, 0.9f)
        }else{
             ResourceUtils.getColor(R.color.main_sort_alpha_color)
        }
        val unMainSortColor: Int = mainSortColor ?:  ResourceUtils.getColor(R.color.un_main_sort)
        // When isDesc is true, the first part "正序 | ", separator included, is bold at 14dp and
        // "倒序" is normal at 12dp; when false the roles swap and the separator moves into the
        // emphasised second part, so the separator always takes the emphasised style.
        return if (isDesc) {

            val sb = SpannableStringBuilder()
            val spans = arrayOf<Any>(ForegroundColorSpan(mainSortAlphaColor), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(14, true))
            var start = sb.length
            sb.append("正序 | ")
            spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }

            val spans2 = arrayOf<Any>(ForegroundColorSpan(unMainSortColor), StyleSpan(Typeface.NORMAL), AbsoluteSizeSpan(12, true))
            start = sb.length
            sb.append("倒序")
            spans2.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
            SpannedString(sb)
        } else {

            val sb = SpannableStringBuilder()
            val spans = arrayOf<Any>(ForegroundColorSpan(unMainSortColor), StyleSpan(Typeface.NORMAL), AbsoluteSizeSpan(12, true))
            var start = sb.length
            sb.append("正序")
            spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }

            val spans2 = arrayOf<Any>(ForegroundColorSpan(mainSortAlphaColor), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(14, true))
            start = sb.length
            sb.append(" | 倒序")
            spans2.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
            SpannedString(sb)
        }
    }


    @JvmStatic
    fun contentWithLabel(content: String, label: String): SpannedString {
        val sb = SpannableStringBuilder()
        // Content is 14dp and the label 12dp, joined directly with no separator.
        val contentSpan = AbsoluteSizeSpan(14, true)
        var last = sb.length
        sb.append(content)
        sb.setSpan(contentSpan, last, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val labelSpan = AbsoluteSizeSpan(12, true)
        last = sb.length
        sb.append(label)
        sb.setSpan(labelSpan, last, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(sb)
    }


    @JvmStatic
    fun build(count: String, unit: String): SpannedString = countWithUnit(count, unit)

    fun countWithUnit(count: String, unit: String): SpannedString {
        val sb = SpannableStringBuilder()
        // Only the count is enlarged, to 24dp; the unit keeps the view's size. smallCountWithUnit
        // repeats this at 20dp.
        val contentSpan = AbsoluteSizeSpan(24, true)
        var last = sb.length
        sb.append(count)
        sb.setSpan(contentSpan, last, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        sb.append(unit)
        return SpannedString(sb)
    }


    @JvmStatic
    fun smallCountWithUnit(count: String, unit: String): SpannedString {
        val sb = SpannableStringBuilder()
        val contentSpan = AbsoluteSizeSpan(20, true)
        var last = sb.length
        sb.append(count)
        sb.setSpan(contentSpan, last, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        sb.append(unit)
        return SpannedString(sb)
    }


    @JvmStatic
    fun priceText(price: Long?): SpannedString {
        val sb = SpannableStringBuilder()
        // Only the currency sign is set to 12dp; the number follows unstyled, and a null price
        // leaves just the sign.
        val contentSpan = AbsoluteSizeSpan(12, true)
        var last = sb.length
        sb.append("￥")
        sb.setSpan(contentSpan, last, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append(price?.toString().orEmpty())
        return SpannedString(sb)
    }


    @JvmStatic
    fun highlightKeywords(str: String, color: Int, vararg desStrs: String?): SpannableString {
        // An empty source or no keywords returns an empty SpannableString, not the source
        // unstyled.
        if (TextUtils.isEmpty(str) || desStrs.isEmpty()) return SpannableString("")
        val s = SpannableString(str)
        for (k in desStrs) {
            if (k.isNullOrEmpty()) continue
            // indexOf finds only the first occurrence, so in "abcab" the keyword "ab" colours 0 to
            // 2 and not 3 to 5; absent keywords are skipped and overlapping ones each get their
            // own span.
            val start = str.indexOf(k)
            if (start == -1) continue
            val end = start + k.length
            s.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return s
    }


    /**
     * The list must hold at least three entries or list[2] throws IndexOutOfBoundsException; extra
     * entries are ignored. The middle entry is padded with spaces and shown at 16dp in
     * R.color.white, the outer ones at 14dp in a resource colour.
     */
    fun listText(list: List<String>): SpannedString {
        val sb = SpannableStringBuilder()
        val layoutArray = arrayOf<Any>(AbsoluteSizeSpan(14,true), ForegroundColorSpan(ResourceUtils.getColor(R.color.round_digit_numer_color)))
        var start = sb.length
        sb.append(list[0])
        layoutArray.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }

        val layoutArray2 = arrayOf<Any>(AbsoluteSizeSpan(16,true), ForegroundColorSpan(ResourceUtils.getColor(R.color.white)))
        start = sb.length
        sb.append(" ${list[1]} ")
        layoutArray2.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }

        val layoutArray3 = arrayOf<Any>(AbsoluteSizeSpan(14,true), ForegroundColorSpan(ResourceUtils.getColor(R.color.round_digit_numer_color)))
        start = sb.length
        sb.append(list[2])
        layoutArray3.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }

        return SpannedString(sb)
    }

    /**
     * A subtitle sent as "first##second##third": the middle part is shown in the count red and
     * bold, the others as they are. Parts past the third are dropped.
     */
    @JvmStatic
    fun threeSegmentText(segments: List<String>): SpannedString {
        val sb = SpannableStringBuilder()
        // getOrNull with orEmpty turns missing segments into empty strings, so unlike listText a
        // short list still builds; with no second segment the spans cover an empty range.
        sb.append(segments.getOrNull(0).orEmpty())
        val start = sb.length
        sb.append(segments.getOrNull(1).orEmpty())
        val spans = arrayOf<Any>(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.count_text_red)),
            StyleSpan(Typeface.BOLD)
        )
        spans.forEach { sb.setSpan(it, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        sb.append(segments.getOrNull(2).orEmpty())
        return SpannedString(sb)
    }
}
