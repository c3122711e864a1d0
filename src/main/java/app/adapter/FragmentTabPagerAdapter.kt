package app.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One page per tab item: the subclass makes the page and the title of an item. The pages that the
 * pager holds can be read back by position.
 */
abstract class FragmentTabPagerAdapter<T>(fm: FragmentManager, private val list: List<T>) :
    FragmentStatePagerAdapter(fm) {

    private val fragments = SparseArray<Fragment>()

    abstract fun createFragment(t: T): Fragment

    open fun getPageTitle2(t: T): CharSequence? = null

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment = createFragment(list[position])

    override fun getPageTitle(position: Int): CharSequence? = getPageTitle2(list[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)
}
