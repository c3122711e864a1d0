/*
 * Turns speech-assessment scores into highlighted text inside a collapsible panel. The companion
 * functions walk the recognized words in order and find each one in the original text. They
 * collect the character indices of words that scored under 75. showWrongWords then colors those
 * indices and reveals the panel; reset restores the default title. The header click toggles
 * expansion only while the arrow is visible.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.ExpandableItemBinding
import com.lanvatia.model.result.ChineseParagraphResult
import com.lanvatia.model.result.EnglishParagraphResult
import com.ximalaya.ting.kid.R
import java.util.Locale

class WrongWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Example: origin "我爱你" with words 我(90), 爱(60), 你(80). 我 is found at 0 and the cursor
         * moves to 1, then 爱 is found at 1 and scores below 75, so index 1 is added, then 你 is
         * found at 2. The result is [1].
         */
        fun findChineseWrongIndices(origin: String, result: ChineseParagraphResult): List<Int> {
            if (result.sentence.isNullOrEmpty()) {
                return ArrayList()
            }

            val words = result.sentence.flatMap { it.words }
            val resultList = ArrayList<Int>()
            var index = 0
            for (word in words) {
                var end = 0
                val from = index
                // Slides forward one character at a time until the word's exact text matches, or
                // until the window would run past the end of origin.
                while (true) {
                    end = index + word.char.length
                    if (end > origin.length) {
                        break
                    }
                    val temp = origin.substring(index until end)
                    if (temp == word.char) {
                        break
                    }
                    index++
                }

                if (end <= origin.length) {
                    if (word.overall < 75) {
                        for (i in index until end) {
                            resultList.add(i)
                        }
                    }
                    index = end
                } else {
                    index = from
                }
            }
            return resultList
        }

        fun findEnglishWrongIndices(origin: String, result: EnglishParagraphResult): List<Int> {
            if (result.details.isNullOrEmpty()) {
                return ArrayList()
            }

            // Detail entries with null or empty word lists are dropped before flattening. Matching
            // uses the same cursor scan as the Chinese version but ignores case under the default
            // locale.
            val words = result.details.filter { !it.words.isNullOrEmpty() }.flatMap { it.words }
            val resultList = ArrayList<Int>()

            var index = 0
            for (word in words) {
                var end = 0
                val from = index
                while (true) {
                    end = index + word.text.length
                    if (end > origin.length) {
                        break
                    }
                    val temp = origin.substring(index until end)
                    if (temp.lowercase(Locale.getDefault()) == word.text.lowercase(Locale.getDefault())) {
                        break
                    }
                    index++
                }

                if (end <= origin.length) {
                    if (word.score < 75) {
                        for (i in index until end) {
                            resultList.add(i)
                        }
                    }
                    index = end
                } else {
                    index = from
                }
            }
            return resultList
        }
    }

    private var binding: ExpandableItemBinding

    init {
        // Two children are added in turn: the part_fmt layout, then the expandable item that
        // binding controls.
        inflate(context, R.layout.part_fmt, this)
        binding = ExpandableItemBinding.inflate(LayoutInflater.from(context), this, true)

        binding.header.setOnClickListener {
            onIconClick(it)
        }
    }

    /**
     * Does nothing while the arrow is hidden, so reset and hideIndicator both disable toggling.
     * The arrow drawable is swapped to match the new state.
     */
    private fun onIconClick(v: View) {
        if (binding.arrowIcon.visibility != VISIBLE) {
            return
        }
        if (binding.expandableLayout.isExpanded()) {
            binding.expandableLayout.collapse()
            binding.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_nav_router))
        } else {
            binding.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_nav_front))
            binding.expandableLayout.expand()
        }
    }

    /**
     * Returns the panel to its default collapsed look: hidden content and arrow, and the default
     * title in black.
     */
    fun reset() {
        binding.arrowIcon.visibility = GONE
        binding.expandableLayout.visibility = GONE
        binding.titleText.text = context.getString(R.string.caption_title_content)
        binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.mi_black22))
    }

    /**
     * Leaves the content expanded and hides the arrow, which also makes header clicks do nothing
     * from then on.
     */
    fun hideIndicator() {
        binding.expandableLayout.expand()
        binding.arrowIcon.visibility = GONE
    }

    /**
     * Empty text or an empty index list leaves the view unchanged. Example: origin "ab" with [1]
     * gives "a" followed by b wrapped in a red font tag. Line breaks become <br> so they survive
     * HTML parsing.
     */
    fun showWrongWords(origin: String, wrongList: List<Int>) {
        if (origin.isNullOrEmpty() || wrongList.isNullOrEmpty()) {
            return
        }

        binding.titleText.text = context.getString(R.string.wrong_content_new)
        binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.mi_orange60))

        binding.expandableLayout.visibility = VISIBLE
        binding.arrowIcon.visibility = VISIBLE
        val html = origin.mapIndexed { index, c -> if (wrongList.contains(index)) """<font color="#FF5F5F">$c</font>""" else "$c" }.joinToString(separator = "")
            .replace("\n", "<br>")

       binding.contentText.text = Html.fromHtml(html)
    }
}
