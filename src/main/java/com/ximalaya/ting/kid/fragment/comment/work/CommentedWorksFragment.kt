/*
 * Supplies the commented-works variant of WorksFragment: its count comes from the page's
 * commentCount, its rows page through reviewRepoView, and the adapter runs in COMMENTED mode.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import app.content.task.WorkListTask
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData

class CommentedWorksFragment : WorksFragment() {

    override fun getWorkCount(page: WorkPagingData): Int {
        return page.commentCount
    }

    override val pagingRepo: WorkListTask
        get() = reviewRepoView

    override fun getAdapterMode(): WorksAdapter.Mode {
        return WorksAdapter.Mode.COMMENTED
    }
}
