/*
 * Backs the host's pager with one ColumnItemsFragment per column, each built as a tab. Built pages
 * are cached by position until the pager destroys them. Page titles come from the column names.
 */
package com.ximalaya.ting.kid.fragment.content

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ximalaya.ting.kid.domain.model.column.Column
import java.util.HashMap

class ColumnItemsPagerAdapter(
    fm: FragmentManager,
    private val columns: List<Column>?,
    private val type: Long,
    private val name: String?,
) : FragmentStatePagerAdapter(fm) {

    private val fragments: MutableMap<Int, Fragment> = HashMap()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Drops the cache entry so a later getItem for this position builds a fresh fragment
        // instead of reusing the destroyed one.
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(i: Int): Fragment {
        var fragment = fragments[i]
        if (null == fragment) {
            // Pages are built with the tab flag set, so they hide their own toolbar and top
            // padding.
            fragment = ColumnItemsFragment.newInstance(columns!![i], true, type, name)
            fragments[i] = fragment
        }
        return fragment
    }

    /**
     * A null column list gives an empty pager, so getItem and getPageTitle are never called to
     * dereference it.
     */
    override fun getCount() = columns?.size ?: 0

    override fun getPageTitle(position: Int) = columns!![position].name

}
