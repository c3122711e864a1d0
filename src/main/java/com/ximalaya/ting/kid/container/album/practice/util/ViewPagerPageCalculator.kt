/*
 * Splits practice-album segments into screen-sized pages of text and image items. paginate
 * flattens the segments with buildContentItems. It then calls layoutPage repeatedly, feeding each
 * returned PageCursor back in as the next start, so one long text segment can continue across
 * several pages. layoutPage measures images with getImageHeight and text with fitTextOnePage, each
 * against getAvailableHeight, which leaves less room on page 0. Results are cached under a key of
 * text size and image flag only, and setShowImages clears that cache.
 */
package com.ximalaya.ting.kid.container.album.practice.util

import android.content.Context
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PageCache
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentData
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticePageContentItem
import app.util4.DeviceInfo2
import app.util4.ScreenUtils

class ViewPagerPageCalculator(
    private val context: Context
) {
    /**
     * Text size is in sp and is converted with spToPx at each measurement.
     */
    private var textSize = 20
    /**
     * This margin is subtracted on both sides to get the text layout width and the phone image
     * width.
     */
    private val horizontalMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 24)

    private var showImages = true

    private val pageCache = mutableMapOf<Pair<Int, Boolean>, PageCache>()

    // 每块内容额外占用的 20dp 间距
    private val topInset = BaseUtil.dp2px(TingApplication.getAppContext(), 20)

    // 行间距 15dp
    private val lineSpacing = BaseUtil.dp2px(TingApplication.getAppContext(), 15)

    /**
     * Every cached layout depends on whether image items exist, so the whole cache is dropped.
     */
    fun setShowImages(show: Boolean) {
        showImages = show
        pageCache.clear()
    }

    /**
     * The float result is truncated toward zero.
     */
    fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)
            .toInt()
    }

    fun getTextSize(): Int = textSize

    /**
     * 可用高度：屏幕高度减去状态栏与固定区域，首页额外扣除三段留白。
     */
    fun getAvailableHeight(pageIndex: Int): Int {
        val screenHeight = ScreenUtils.screenHeight
        val statusBarHeight = ScreenUtils.statusBarHeight
        val statsTopPadding = BaseUtil.dp2px(TingApplication.getAppContext(), 44)
        val statsHeightDp = BaseUtil.dp2px(TingApplication.getAppContext(), 64)
        val bottomSpace = BaseUtil.dp2px(TingApplication.getAppContext(), 16)
        val imageTopMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 24)
        val contentTopInset = BaseUtil.dp2px(TingApplication.getAppContext(), 20)
        // Page 0 subtracts an extra 16 + 24 + 20 = 60 dp compared with later pages.
        val result = when (pageIndex) {
            0 -> {
                screenHeight - statusBarHeight - statsTopPadding - statsHeightDp -
                    bottomSpace - imageTopMargin - contentTopInset
            }
            else -> {
                screenHeight - statusBarHeight - statsTopPadding - statsHeightDp
            }
        }
        return result
    }

    /**
     * Marks where a page starts: an index into the item list, plus a character offset into that
     * item's displayText, which is used only for text items.
     */
    class PageCursor(private val index: Int, private val charOffset: Int) {
        fun getCharOffset(): Int = charOffset

        fun getIndex(): Int = index

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageCursor) return false
            return index == other.index && charOffset == other.charOffset
        }

        override fun hashCode(): Int = index * 31 + charOffset

        override fun toString(): String = "PageCursor(index=$index, charOffset=$charOffset)"
    }

    /**
     * Fills one page from start and returns its items together with the cursor where the next page
     * begins. Images are never split. Text may be cut, producing a SegmentText whose third flag
     * says whether it starts the segment and whose last flag is false only when the text continues
     * on a later page.
     */
    fun layoutPage(
        items: List<PracticePageContentItem>,
        start: PageCursor,
        pageIndex: Int
    ): Pair<List<PracticePageContentItem>, PageCursor> {
        val pageItems = mutableListOf<PracticePageContentItem>()
        var usedHeight = 0
        var idx = start.getIndex()
        // The offset applies only to the first item visited; each loop pass resets it to 0.
        var charOffset = start.getCharOffset()
        while (idx < items.size) {
            val item = items[idx]
            when (item) {
                is PracticePageContentItem.SegmentImage -> {
                    // Every image also takes topInset of extra space.
                    val imageHeight = getImageHeight().toInt() + topInset
                    // 放不下且本页已有内容时换页；本页为空时图片仍占用本页
                    if (imageHeight > getAvailableHeight(pageIndex) - usedHeight && pageItems.isNotEmpty()) {
                        return Pair(pageItems, PageCursor(idx, 0))
                    }
                    usedHeight += imageHeight
                    pageItems.add(item)
                }
                is PracticePageContentItem.SegmentText -> {
                    // The text is cut from the offset, so a page that starts mid-segment resumes
                    // exactly where the previous page stopped.
                    var text = item.displayText
                    if (charOffset > 0) {
                        text = text.substring(charOffset)
                    }
                    // Empty text adds nothing, and the loop moves on to the next item.
                    if (text.isNotEmpty()) {
                        val remaining = getAvailableHeight(pageIndex) - usedHeight
                        val isSegmentStart = (charOffset == 0)
                        // 段首且本页已有内容时，至少需放下一行加间距，否则换页
                        if (isSegmentStart && pageItems.isNotEmpty()) {
                            // Example: at a density of 3 with 20 sp, this needs 60 + 45 + 60 = 165
                            // px.
                            val segmentLineHeightWithMargin =
                                spToPx(textSize).toFloat() + lineSpacing + topInset.toFloat()
                            if (remaining < segmentLineHeightWithMargin.toInt()) {
                                return Pair(pageItems, PageCursor(idx, 0))
                            }
                        }
                        // Returns the pixel height including topInset and the number of characters
                        // that fit. The height is 0 only when remaining is 0 or negative.
                        var (heightWithText, charsUsed) = fitTextOnePage(text, remaining)
                        if (heightWithText <= 0 && pageItems.isNotEmpty()) {
                            // 本页已有内容且一行都放不下，剩余文字留到下一页
                            return Pair(pageItems, PageCursor(idx, charOffset))
                        }
                        if (heightWithText <= 0) {
                            // 空页仍放不下时，按一行的高度强制排版
                            val segMarginTopPx =
                                spToPx(textSize).toFloat() + lineSpacing + topInset.toFloat()
                            // This one-line budget makes fitTextOnePage return at least one line,
                            // so the page can end up taller than its available height.
                            val lineHeightExtra = segMarginTopPx.toInt().coerceAtLeast(1)
                            val forcedFit = fitTextOnePage(text, lineHeightExtra)
                            heightWithText = forcedFit.first
                            charsUsed = forcedFit.second
                        }
                        usedHeight += heightWithText
                        // The clamp keeps take() and the next offset within the remaining text.
                        val safeChars = charsUsed.coerceIn(0, text.length)
                        if (safeChars < text.length) {
                            val partialText = text.take(safeChars)
                            pageItems.add(
                                PracticePageContentItem.SegmentText(
                                    item.segment,
                                    partialText,
                                    isSegmentStart,
                                    false
                                )
                            )
                            // The offset counts from the start of the full displayText. Example:
                            // starting at 100 with 50 characters fitted, the next page starts at
                            // 150.
                            return Pair(pageItems, PageCursor(idx, charOffset + safeChars))
                        }
                        pageItems.add(
                            PracticePageContentItem.SegmentText(
                                item.segment,
                                text,
                                isSegmentStart,
                                true
                            )
                        )
                    }
                }
            }
            idx++
            charOffset = 0
        }
        // The loop only exits here once idx equals items.size, so the returned cursor marks the
        // end of the content.
        return Pair(pageItems, PageCursor(idx, charOffset))
    }

    /**
     * Lays out the text at screen width minus both margins and returns (topInset + bottom of the
     * last kept line, end offset of that line). It returns (0, 0) for empty text or a height of 0
     * or less. Otherwise it returns at least one line even when that line does not fit.
     */
    fun fitTextOnePage(text: String, availableHeight: Int): Pair<Int, Int> {
        val effective = availableHeight
        if (text.isEmpty() || effective <= 0) return Pair(0, 0)
        val textWidth = ScreenUtils.screenWidth - horizontalMargin * 2
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = spToPx(this@ViewPagerPageCalculator.textSize).toFloat()
        }
        val lineSpacing = this.lineSpacing.toFloat()
        val lineHeight = textPaint.textSize + lineSpacing
        val maxTextHeightForLineFit = (effective - topInset).coerceAtLeast(0)
        // Example: for an available height of 600 px, a topInset of 60 and a line height of 60 +
        // 45 = 105, (600 - 60) / 105 gives 5 lines.
        val maxLinesForLineFit = (maxTextHeightForLineFit / lineHeight).toInt().coerceAtLeast(1)
        var layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setLineSpacing(lineSpacing, 1f)
            .setMaxLines(maxLinesForLineFit)
            .build()
        // 只计完整放下的行：行底超出可用高度时逐行减少
        var maxLines = layout.lineCount.coerceAtMost(maxLinesForLineFit).coerceAtLeast(1)
        var lineBottomForMaxLines = layout.getLineBottom(maxLines - 1)
        // Real line bottoms can exceed the estimate, so each pass rebuilds the layout with one
        // fewer line until the last line fits or only one line remains.
        while (maxLines > 1 && lineBottomForMaxLines > maxTextHeightForLineFit) {
            maxLines--
            layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
                .setLineSpacing(lineSpacing, 1f)
                .setMaxLines(maxLines)
                .build()
            maxLines = layout.lineCount.coerceAtMost(maxLines).coerceAtLeast(1)
            lineBottomForMaxLines = layout.getLineBottom(maxLines - 1)
        }
        if (maxLines == 0) return Pair(0, 0)
        // The line end is counted from the start of text, so it equals the number of characters
        // placed.
        val charsUsed = layout.getLineEnd(maxLines - 1)
        val heightWithText = topInset + lineBottomForMaxLines
        return Pair(heightWithText, charsUsed)
    }

    /**
     * Width is 327 dp on tablets, otherwise the text width. Height follows a 150:225 ratio, so a
     * width of 900 px gives 600 px.
     */
    fun getImageHeight(): Float {
        val imageWidth = if (DeviceInfo2.isTablet(context)) {
            BaseUtil.dp2px(TingApplication.getAppContext(), 327)
        } else {
            ScreenUtils.screenWidth - horizontalMargin * 2
        }
        return imageWidth * (150f / 225f)
    }

    /**
     * 把各段展开为正文条目，启用图片时再追加图片条目。
     */
    fun buildContentItems(segments: List<PracticeAlbumSegmentData>): List<PracticePageContentItem> {
        // For each segment, the text item comes before its image. A segment with empty text and no
        // image contributes nothing.
        val items = mutableListOf<PracticePageContentItem>()
        segments.forEach { segment ->
            if (segment.fullText.isNotEmpty()) {
                items.add(
                    PracticePageContentItem.SegmentText(
                        segment,
                        segment.fullText,
                        true,
                        true
                    )
                )
            }
            if (showImages) {
                if (!segment.picUrl.isNullOrEmpty()) {
                    items.add(PracticePageContentItem.SegmentImage(segment))
                }
            }
        }
        return items
    }

    /**
     * 按高度分页，结果按字号与图片开关缓存。
     */
    fun paginate(segments: List<PracticeAlbumSegmentData>): PageCache {
        val key = textSize to showImages
        pageCache[key]?.let { return it }
        val items = buildContentItems(segments)
        val pages = mutableListOf<List<PracticePageContentItem>>()
        var pageIndex = 0
        var cursor = PageCursor(0, 0)
        // The loop keeps going while items remain or a partial text offset is still pending.
        while (cursor.getIndex() < items.size || cursor.getCharOffset() > 0) {
            val (pageItems, newCursor) = layoutPage(items, cursor, pageIndex)
            // Pages with no items are not stored, so totalPages counts only pages that have
            // content.
            if (pageItems.isNotEmpty()) {
                pages.add(pageItems)
            }
            // 游标未推进时结束，避免死循环
            if (newCursor.getIndex() == cursor.getIndex() &&
                newCursor.getCharOffset() == cursor.getCharOffset()
            ) {
                break
            }
            cursor = newCursor
            pageIndex++
        }
        // totalPages equals the size of pageContents, which getPageContent relies on for its range
        // check.
        return PageCache(pages.size, emptyList(), pages).also {
            pageCache[key] = it
        }
    }

    fun getTotalPages2(segments: List<PracticeAlbumSegmentData>): Int =
        paginate(segments).totalPages

    /**
     * An index out of range yields an empty list instead of throwing.
     */
    fun getPageContent(segments: List<PracticeAlbumSegmentData>, pageIndex: Int): List<PracticePageContentItem> {
        val cache = paginate(segments)
        if (pageIndex in 0 until cache.totalPages) return cache.pageContents[pageIndex]
        return emptyList()
    }
}
