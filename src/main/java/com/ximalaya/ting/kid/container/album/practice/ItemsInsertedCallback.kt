/*
 * Callback for pages inserted at the front of the reader's pager.
 */
package com.ximalaya.ting.kid.container.album.practice

class ItemsInsertedCallback(
    private val fragment: PracticeTextReaderFragment
) : (Int) -> Unit {

    fun onItemsInserted(it: Int) {
        // A zero or negative count changes nothing.
        if (it <= 0) return
        val adapter = fragment.pageAdapter ?: return
        // E.g. with 3 items inserted, the pager then jumps to index 3, the former first page,
        // without animation.
        adapter.notifyItemRangeInserted(0, it)
        (fragment.binding).e.setCurrentItem(it, false)
    }

    override fun invoke(p1: Int) {
        onItemsInserted(p1)
    }
}
