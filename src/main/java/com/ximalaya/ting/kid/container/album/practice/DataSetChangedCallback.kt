/*
 * Zero-argument callback that tells the reader fragment's page adapter its whole data set changed.
 */
package com.ximalaya.ting.kid.container.album.practice

class DataSetChangedCallback(
    private val fragment: PracticeTextReaderFragment
) : () -> Unit {

    override fun invoke() {
        notifyAdapter()
    }

    fun notifyAdapter() {
        // Does nothing while the adapter is unset.
        val adapter = fragment.pageAdapter ?: return
        adapter.notifyDataSetChanged()
    }
}
