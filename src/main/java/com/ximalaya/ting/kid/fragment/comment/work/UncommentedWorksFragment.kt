package com.ximalaya.ting.kid.fragment.comment.work

import task.UncommentedWorkRepo
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData

class UncommentedWorksFragment : WorksFragment() {

    /**
     * This tab's total is the page's uncommentCount, used together with UNCOMMENTED mode below.
     */
    override fun getCount(page: WorkPagingData): Int {
        return page.uncommentCount
    }

    override fun getPagingRepo(): UncommentedWorkRepo {
        return lockRepoView()
    }

    override fun getMode(): WorksAdapter.Mode {
        return WorksAdapter.Mode.UNCOMMENTED
    }
}
