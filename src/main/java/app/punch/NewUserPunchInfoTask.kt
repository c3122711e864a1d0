/*
 * Returns the account service's newUserPunchInfo value as this task's result.
 */
package app.punch

import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity

class NewUserPunchInfoTask : AccountServiceTask<WelfareCardSignActivity>() {
    override fun doInBackground(): WelfareCardSignActivity = accountService.newUserPunchInfo
}
