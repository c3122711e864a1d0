/*
 * Pool tab of the works list: it loads through poolRepo, uses the pooled adapter mode, shows the
 * action row and reports poolCount.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData
import app.content.task.WorkListTask

class WorksPoolFragment: WorksFragment() {

    override val pagingRepo: WorkListTask
        get() = poolRepo

    override fun getAdapterMode(): WorksAdapter.Mode = WorksAdapter.Mode.POOLED

    override fun isPoolMode() = true

    override fun getWorkCount(responseData: WorkPagingData) = responseData.poolCount

}
