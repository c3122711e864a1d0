/*
 * Turns a birthday string into styled two-line prompt text. A null or blank birthday gives a fixed
 * prompt; otherwise the computed age selects the label, group, category title and description from
 * CategoryCatalog. Both builders follow one pattern: note the start, append a segment, then set
 * each span from a fresh array over that segment. Emphasized segments share one style, 18dp bold
 * with a RoundBackgroundSpan chip, and plain first-line segments another, 16dp bold dark text. The
 * result is an immutable SpannedString.
 */
package app.spantext

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import age.BirthDateUtils
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.widget.RoundBackgroundSpan
import util2.DisplayUtils

object SpanTextFactory {

/**
 * Blank also covers whitespace-only strings. Any other birthday goes to BirthDateUtils, and the
 * resulting age drives every CategoryCatalog lookup in buildAgeSpan.
 */
@JvmStatic fun buildSpan(birthday: String?): SpannedString {
    return if (birthday == null || birthday.isBlank()) {
        buildDefaultSpan()
    } else {
        val age = BirthDateUtils.calculateAge(birthday)
        buildAgeSpan(age)
    }
}

/**
 * Builds two lines. The first is the age label chip, "的" with the group and "正处在", a category
 * chip with the category title, then "关键期". The second is "适合听" with the category description.
 * Sizes are in dp because dip is true.
 */
fun buildAgeSpan(age: Int): SpannedString {
    val builder = SpannableStringBuilder()
    var start: Int
    // Kotlin reads these hex literals as Long because they exceed the Int range, so toInt() yields
    // the ARGB int the spans expect.
    var spans: Array<Any> = arrayOf(
        AbsoluteSizeSpan(18, true),
        StyleSpan(Typeface.BOLD),
        RoundBackgroundSpan(
            0xFFFFF0C2.toInt(),
            DisplayUtils.dp2px(TingApplication.getAppContext(), 2f),
            0xFF995C14.toInt()
        )
    )
    // Each segment records its start before appending and is spanned up to the new end.
    // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended later at the end outside the segment, so styles
    // don't spread into the following segments.
    start = builder.length
    builder.append(CategoryCatalog.instance.ageLabel(age))
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    // Each segment needs new span objects, because calling setSpan with a span already attached to
    // the builder only moves it to the new range instead of adding a second one.
    spans = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("的").append(CategoryCatalog.instance.ageGroup(age)).append("正处在")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spans = arrayOf(
        AbsoluteSizeSpan(18, true),
        StyleSpan(Typeface.BOLD),
        RoundBackgroundSpan(
            0xFFFFF0C2.toInt(),
            DisplayUtils.dp2px(TingApplication.getAppContext(), 2f),
            0xFF995C14.toInt()
        )
    )
    start = builder.length
    builder.append(CategoryCatalog.instance.categoryTitle(age))
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spans = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    // appendLine runs before setSpan, so the newline falls inside this segment's range and ends
    // the first line.
    builder.append("关".plus("键期")).appendLine()
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    // The second line drops bold and uses 14dp; only the description segment switches to the chip
    // text color.
    spans = arrayOf(
        AbsoluteSizeSpan(14, true),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("适合听")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spans = arrayOf(
        AbsoluteSizeSpan(14, true),
        ForegroundColorSpan(0xFF995C14.toInt())
    )
    start = builder.length
    builder.append(CategoryCatalog.instance.categoryDesc(age))
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    // Copying into SpannedString gives callers an immutable result that later changes to the
    // builder cannot affect.
    return SpannedString(builder)
}

/**
 * Uses the same segment pattern as buildAgeSpan with fixed text only, so it needs no age or
 * CategoryCatalog lookup. The second and fifth segments carry the chip style, and the line breaks
 * after the third.
 */
fun buildDefaultSpan(): SpannedString {
    val builder = SpannableStringBuilder()
    var start: Int
    var spans: Array<Any> = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("系统将根据宝贝年龄")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    spans = arrayOf(
        AbsoluteSizeSpan(18, true),
        StyleSpan(Typeface.BOLD),
        RoundBackgroundSpan(
            0xFFFFF0C2.toInt(),
            DisplayUtils.dp2px(TingApplication.getAppContext(), 2f),
            0xFF995C14.toInt()
        )
    )
    start = builder.length
    builder.append("推荐更适龄")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    spans = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("的专属内容").appendLine()
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    // This segment repeats the previous style but is kept separate because it opens the second
    // line, after the newline.
    spans = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("且严格")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    spans = arrayOf(
        AbsoluteSizeSpan(18, true),
        StyleSpan(Typeface.BOLD),
        RoundBackgroundSpan(
            0xFFFFF0C2.toInt(),
            DisplayUtils.dp2px(TingApplication.getAppContext(), 2f),
            0xFF995C14.toInt()
        )
    )
    start = builder.length
    builder.append("保密")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spans = arrayOf(
        AbsoluteSizeSpan(16, true),
        StyleSpan(Typeface.BOLD),
        ForegroundColorSpan(0xFF202020.toInt())
    )
    start = builder.length
    builder.append("孩子信息")
    for (span in spans) {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return SpannedString(builder)
}
}
