package com.ximalaya.ting.kid.fragment.comment.work

import task.CommentedWorkRepo
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData

class CommentedWorksFragment : WorksFragment() {

    /**
     * This tab's total is the page's commentCount, used together with COMMENTED mode below.
     */
    override fun getCount(page: WorkPagingData): Int {
        return page.commentCount
    }

    override fun getPagingRepo(): CommentedWorkRepo {
        return reviewRepo()
    }

    override fun getMode(): WorksAdapter.Mode {
        return WorksAdapter.Mode.COMMENTED
    }
}
