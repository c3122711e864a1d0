package app.copyright

import app.container.DomainContext
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.CopyrightService

class SingleCopyrightTask : BaseSingleTask<CopyrightService.CheckResult>() {

    /**
     * Reading it before setResId throws, since it is lateinit.
     */
    private lateinit var resId: ResId

    override fun doInBackground(): CopyrightService.CheckResult {
        return DomainContext.getInstance()
            .serviceManager
            .copyrightService
            .hasCopyright(resId)
    }

    fun setResId(resId: ResId): SingleCopyrightTask {
        this.resId = resId
        return this
    }

    fun newInstance(): SingleCopyrightTask {
        return SingleCopyrightTask()
    }
}
