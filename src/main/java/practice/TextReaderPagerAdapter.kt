/*
 * Supplies ViewPager2 with one fragment per entry of trackPageMap. Entries marked isFinishPage
 * become finish-page fragments and all others become text-page fragments. Stable ids come from
 * recordId, innerPosition and page type, and containsItem repeats that formula so saved fragments
 * match the current list. The finish action and click listener reach only fragments created after
 * they are set.
 */
package practice

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ximalaya.ting.kid.container.album.practice.TextReaderFinishPageFragment
import com.ximalaya.ting.kid.container.album.practice.TextReaderPageFragment
import com.ximalaya.ting.kid.container.album.practice.TextReaderTrackPageInfo

class TextReaderPagerAdapter(
    fragment: Fragment,
    private val trackPageMap: List<TextReaderTrackPageInfo>
) : FragmentStateAdapter(fragment) {

    private var finishAction: Runnable? = null
    private var clickListener: View.OnClickListener? = null

    fun setFinishAction(action: Runnable?) {
        finishAction = action
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list fall back to the default id.
        if (position < 0 || position >= trackPageMap.size) {
            return super.getItemId(position)
        }
        // For example, recordId 3 with innerPosition 2 gives 30020 for a normal page and 30021 for
        // a finish page. Ids stay distinct only while innerPosition is below 1000.
        val item = trackPageMap[position]
        // recordId + innerPosition + pageType(0普通页1完成页)
        return item.trackInfo.recordId * 10_000 + item.innerPosition * 10L + if (item.isFinishPage) 1 else 0
    }

    /**
     * Must use exactly the same formula as getItemId, or fragments for existing pages would be
     * treated as removed.
     */
    override fun containsItem(itemId: Long): Boolean {
        return trackPageMap.any {
            val itemId1 =
                it.trackInfo.recordId * 10_000 + it.innerPosition * 10L + if (it.isFinishPage) 1 else 0
            itemId1 == itemId
        }
    }

    override fun getItemCount(): Int = trackPageMap.size

    override fun createFragment(position: Int): Fragment {
        val item = trackPageMap[position]
        return if (item.isFinishPage) {
            // 完成页
            TextReaderFinishPageFragment.newInstance(item.trackInfo, item.cards, item.allQuizzes)
                .apply {
                    // finishAction may be null, in which case the page gets no option handler.
                    setOnOptionClick(finishAction)
                }
        } else {
            // 普通页
            TextReaderPageFragment.newInstance(
                item.trackInfo,
                item.pageContent ?: emptyList(),
                item.textSizeSp,
                item.innerPosition,
                item.pageCount,
                item.segmentInfo.knowledgeHighLightList
            ).apply {
                // Pages created before setClickListener is called keep a null listener.
                setContentClickListener(clickListener)
            }
        }
    }
}
