/*
 * Fetches the PunchInfo for punchInfoId from the account service. Set the id before the task runs,
 * because it defaults to 0.
 */
package app.punch

import app.container.DomainContext
import app.copyright.BaseSingleTask
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo

class PunchInfoTask : BaseSingleTask<PunchInfo>() {

    var punchInfoId: Long = 0

    override fun doInBackground(): PunchInfo = DomainContext.instance.serviceManager.accountService.getPunchInfo(punchInfoId)

}
