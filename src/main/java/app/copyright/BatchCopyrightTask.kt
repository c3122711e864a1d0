package app.copyright

import app.container.DomainContext
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.CopyrightService

class BatchCopyrightTask :
    BaseSingleTask<CopyrightService.CheckResult>() {

    /**
     * Set through setResIds before the task runs; doInBackground reads it, and an unset lateinit
     * throws.
     */
    private lateinit var resIds: Set<ResId>

    override fun doInBackground(): CopyrightService.CheckResult {
        return DomainContext.getInstance()
            .serviceManager
            .copyrightService
            .hasCopyright(resIds)
    }

    /**
     * Returns this so the setter can chain.
     */
    fun setResIds(resIds: Set<ResId>): BatchCopyrightTask {
        this.resIds = resIds
        return this
    }
}
