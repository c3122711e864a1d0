/*
 * Callback run after a join is cancelled: re-enables view i, calls updateBookshelf(false) and
 * shows a centered toast.
 */
package com.ximalaya.ting.kid.container.album.practice

class JoinCancelCallback(
    private val fragment: PracticeTextReaderFragment
) : (Boolean) -> Unit {

    fun onJoinResult(it: Boolean) {
        // Stops once the binding is cleared.
        if (fragment._binding == null) return
        fragment.binding.i.isEnabled = true
        fragment.updateBookshelf(false)
        fragment.showToastInCenter("已取消加入")
    }

    override fun invoke(p1: Boolean) {
        onJoinResult(p1)
    }
}
