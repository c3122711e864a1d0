/*
 * Sends analytics events for the user-lead datum page, the login dialog and the baby-info step,
 * with one EventBuilder chain per call. The rentNewPageTest or experiment flag selects the "2.0"
 * or "1.0" version label. The dialog events read login state from the account service when they
 * run. None of the methods is @JvmStatic, so Java callers reach them through
 * UserLeadTracker.INSTANCE.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Child

object UserLeadTracker {
    /**
     * 用户引导page
     * ID：32951
     * @param rentNewPageTest 为 true 时 newDatumVersion 上报 2.0，否则上报 1.0
     */
    fun trackUserLeadDatumView(rentNewPageTest: Boolean) {
        EventBuilder().setPageViewMeta(32951, "user_lead")
            .putProp("currPage", "user_lead")
            .putProp("newDatumVersion", if (rentNewPageTest) "2.0" else "1.0")
            .send()
    }

    /**
     * This page-exit event for the datum page carries only the version label, with no currPage.
     */
    fun trackUserLeadDatumClick(rentNewPageTest: Boolean) {
        EventBuilder().setPageExitMeta(32952)
            .putProp("newDatumVersion", if (rentNewPageTest) "2.0" else "1.0")
            .send()
    }


    /**
     * 用户引导页事件
     * ID：32955
     */
    fun trackUserLeadDatumExpose(rentNewPageTest: Boolean) {
        EventBuilder().setDataMeta(32955)
            .putProp("currPage", "user_lead")
            .putProp("newDatumVersion", if (rentNewPageTest) "2.0" else "1.0")
            .send()
    }


    fun trackLoginDialogView(abTestId: String?, group: String?, groupName: String?, experiment: Boolean) {
        // loggedIn is a nullable Boolean because of the safe calls. Comparing it with true means a
        // null service manager or account service reports the guest label.
        val loggedIn = TingApplication.getTingApplication().serviceManager?.accountService?.hasLogin()
        EventBuilder().setMetaId(44615)
            .setServiceId("dialogView")
            .putProp("abTestId", abTestId)
            .putProp("abGroupId", group)
            .putProp("abGroupName", groupName)
            .putProp("currPage", "dialogView")
            .putProp("loginState", if (true == loggedIn) "已登录" else "游客")
            .putProp("newPopVersion", if (experiment) "2.0" else "1.0")
            .send()
    }

    /**
     * When isCloseOrSkip is true, the close label is reported; when false, the jump label. A null
     * url is sent as an empty toUrl.
     */
    fun trackLoginDialogClick(isCloseOrSkip:Boolean,abTestId: String?, group: String?, groupName: String?, url: String?, experiment: Boolean) {
        val loggedIn = TingApplication.getTingApplication().serviceManager?.accountService?.hasLogin()
        EventBuilder().setMetaId(44616)
            .setServiceId("dialogClick")
            .putProp("abTestId", abTestId)
            .putProp("abGroupId", group)
            .putProp("abGroupName", groupName)
            .putProp("toUrl", url?:"")
            .putProp("element", if (isCloseOrSkip) "关闭" else "跳转")
            .putProp("currPage", "dialogView")
            .putProp("loginState", if (true == loggedIn) "已登录" else "游客")
            .putProp("newPopVersion", if (experiment) "2.0" else "1.0")
            .send()
    }

    /**
     * Any childSex other than Male, Unknown included, reports the female label.
     */
    fun trackBabyInfoClick(childrenAge: String, buttonName: String, childSex: Child.Sex, rentNewPageTest: Boolean) {

        EventBuilder().setDataMeta(38833)
            .putProp("currPage", "user_lead")
            .putProp("childrenAge", childrenAge)
            .putProp("buttonName", buttonName)
            .putProp("babySex", if (childSex == Child.Sex.Male) "男" else "女")
            .putProp("newDatumVersion", if (rentNewPageTest) "2.0" else "1.0")
            .send()
    }
}
