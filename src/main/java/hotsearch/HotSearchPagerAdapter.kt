/*
 * Supplies a ViewPager2 with one HotSearchPageFragment per HotSearches entry. The page count
 * equals the list size, and FragmentStateAdapter creates each fragment when its position is
 * needed.
 */
package hotsearch

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ximalaya.ting.kid.domain.model.search.HotSearches
import com.ximalaya.ting.kid.fragment.search.HotSearchPageFragment

internal class HotSearchPagerAdapter(fragment: Fragment, val datas: List<HotSearches>) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return HotSearchPageFragment.newInstance(datas[position])
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
