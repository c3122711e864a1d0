/*
 * Supplies the uncommented-works variant of WorksFragment: its count comes from the page's
 * uncommentCount, its rows page through commentRepo, and the adapter runs in UNCOMMENTED mode.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import app.content.task.WorkListTask
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData

class UncommentedWorksFragment : WorksFragment() {

    override fun getWorkCount(page: WorkPagingData): Int {
        return page.uncommentCount
    }

    override val pagingRepo: WorkListTask
        get() = commentRepo

    override fun getAdapterMode(): WorksAdapter.Mode {
        return WorksAdapter.Mode.UNCOMMENTED
    }
}
