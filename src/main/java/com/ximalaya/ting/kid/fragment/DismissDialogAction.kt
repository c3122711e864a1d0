/*
 * Runs when the VIP diversion dialog closes. It logs the dismissal and asks the fragment's view
 * model to dismiss the diversion for the bean's business id and type, with ClearVipFlagAction as
 * the follow-up.
 */
package com.ximalaya.ting.kid.fragment

import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.DiversionBusinessBean

class DismissDialogAction(
    private val fragment: MainFragment,
    private val bean: DiversionBusinessBean
) : () -> Unit {
    override fun invoke() {
        LogUtil.instance.logDebug(MainFragment.getTag(fragment), "------dialog dismiss")
        MainFragment.getBoboViewModel(fragment).dismissVipDiversion(
            bean.businessId,
            bean.businessType,
            ClearVipFlagAction
        )
    }
}
