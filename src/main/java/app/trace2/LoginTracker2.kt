/*
 * Builds and sends analytics events for the login flow, the child-information page, the user-lead
 * baby step and the channel page, each method running one EventBuilder chain that ends in send().
 * The object keeps no state: first-login status, login state and the saved country are read from
 * TingApplication services or ChooseCountryFragment at the moment of each call. The channel entry
 * methods choose between a logged-in and a guest variant. The last two methods forward to the
 * third-party click and failure reporters, so they send the same events as those.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.fragment.account.login.ChooseCountryFragment

object LoginTracker2 {

    /**
     * Only the exact code "86" yields the fixed mainland-China label. Any other code, including
     * null or "+86", returns the country saved by ChooseCountryFragment, so the argument itself is
     * never reported.
     */
    @JvmStatic
    fun getAreaName(countryCode: String?) :String {
        return if (countryCode == "86") "中国大陆" else ChooseCountryFragment.getSavedCountry()
    }

    @JvmStatic
    fun trackThirdPartyLoginClick(loginType: String) {
        EventBuilder().setDataMeta(32551)
            .putProp("metaName", "third-partyLoginclick")
            .putProp("currPage", "login")
            .putProp("loginMethod", loginType)
            .send()
    }

    @JvmStatic
    fun trackOneStepLoginClick() {
        EventBuilder().setDataMeta(41814)
            .putProp("metaName", "oneSteploginclick")
            .putProp("currPage", "login")
            .send()
    }

    /**
     * First-login status is read from the passport service at the moment of the call, not passed
     * in. Area is added only when non-null and goes through getAreaName, so any code other than
     * "86" reports the saved country.
     */
    @JvmStatic
    fun trackLoginSuccess(loginType: String, area: String?=null) {
        EventBuilder().setMetaId(44613).setServiceId("others")
            .putProp("isfirstLogin", if (TingApplication.getTingApplication().getPassportService().isFirstLogin()) "是" else "否")
            .putProp("loginMethod", loginType)
            .also {
                if (area!=null) {
                    it.putProp("area", getAreaName(area))
                }
            }
            .send()
    }

    @JvmStatic
    fun trackLoginFailed(loginType: String, reason: String?=null, area: String?=null) {
        EventBuilder().setMetaId(44614).setServiceId("others")
            .putProp("loginMethod", loginType)
            .also {
                // A null reason or area leaves that key out of the event entirely rather than
                // sending it empty.
                if (reason!=null) {
                    it.putProp("failReason", reason)
                }
            }
            .also {
                if (area!=null) {
                    it.putProp("area", getAreaName(area))
                }
            }
            .send()
    }




    @JvmStatic
    fun trackLoginPageView(pageTitle: String, isFirstView: Boolean) {
        EventBuilder().setPageViewMeta(46208, "loginPage")
            .putProp("pageTitle", pageTitle)
            .putProp("isfirstView", if (isFirstView) "是" else "否")
            .putProp("currPage", "loginPage")
            .send()
    }


    @JvmStatic
    fun trackLoginPageClick(pageTitle: String, isFirstView: Boolean,element: String) {
        EventBuilder().setDataMeta(46210)
            .putProp("pageTitle", pageTitle)
            .putProp("isfirstView", if (isFirstView) "是" else "否")
            .putProp("element", element)
            .putProp("currPage", "loginPage")
            .send()
    }

    @JvmStatic
    fun trackPhoneLoginView() {
        EventBuilder().setPageViewMeta(44610, "phoneLoginPage").putProp("currPage", "phoneLoginPage").send()
    }

    @JvmStatic
    fun trackPhoneLoginClick() {
        EventBuilder().setPageExitMeta(44611).send()
    }


    /**
     * 孩子信息页面的点击事件，未知性别时 babySex 上报空串
     */
    @JvmStatic
    fun trackChildInfoClick(element: String, childrenAge: String?, sex: Child.Sex?) {
        // Because of the else branch, every Sex value besides null, Unknown and Male reports the
        // female label.
        val babySex = when (sex) {
            null, Child.Sex.Unknown -> ""
            Child.Sex.Male -> "男"
            else -> "女"
        }
        // A null childrenAge is sent as an empty string, so both childrenAge and babySex are
        // always present.
        EventBuilder().setDataMeta(48375)
            .putProp("element", element)
            .putProp("childrenAge", childrenAge ?: "")
            .putProp("babySex", babySex)
            .putProp("currPage", "childInformationPage")
            .send()
    }

    /**
     * 孩子信息页面的页面浏览事件，ID：48374
     */
    @JvmStatic
    fun trackChildInfoView(){
        EventBuilder().setPageViewMeta(48374, "childInformationPage")
            .putProp("currPage", "childInformationPage")
            .send()
    }

    /**
     * 孩子信息页面的页面浏览事件，ID：48373
     */
    @JvmStatic
    fun trackChildInfoExpose(){
        EventBuilder().setPageViewMeta(48373, "childInformationPage")
            .putProp("currPage", "childInformationPage")
            .send()
    }

    /**
     * Unlike trackChildInfoClick, sex goes under babyGender, and any non-Male value, Unknown
     * included, gives the female label. The child's birthday is sent as childrenAge, and a null
     * buttonName becomes an empty string. UserLeadTracker.trackBabyInfoClick sends the same meta
     * id but uses babySex instead.
     */
    @JvmStatic
    fun trackUserLeadBabyClick(child: Child, buttonName: String?) {
        EventBuilder().setDataMeta(38833).putProp("currPage", "user_lead")
            .putProp("childrenAge", child.birthday).putProp("babyGender", if (child.sex == Child.Sex.Male) "男" else "女")
            .putProp("buttonName", buttonName ?: "").send()
    }

    /**
     * Picks the event by login state at call time: logged-in users get trackChannelLoggedInView
     * and guests get trackChannelView. trackChannelSlipEntry makes the same choice for the slip
     * variants.
     */
    @JvmStatic
    fun trackChannelEntry() {

        if (TingApplication.getTingApplication().serviceManager.accountService.hasLogin()) trackChannelLoggedInView() else trackChannelView()
    }

    @JvmStatic
    fun trackChannelView() {
        EventBuilder().setDataMeta(45682).putProp("currPage", "channelPage").send()
    }

    @JvmStatic
    fun trackChannelSlipView() {
        EventBuilder().setMetaId(45681).setServiceId("slipPage").putProp("currPage", "channelPage").send()

    }


    @JvmStatic
    fun trackChannelLoggedInView() {
        EventBuilder().setDataMeta(44618).putProp("currPage", "channelPage").send()
    }

    @JvmStatic
    fun trackChannelSlipLoggedInView() {
        EventBuilder().setMetaId(44617).setServiceId("slipPage").putProp("currPage", "channelPage").send()
    }


    @JvmStatic
    fun trackChannelSlipEntry() {
        if (TingApplication.getTingApplication().serviceManager.accountService.hasLogin()) trackChannelSlipLoggedInView() else trackChannelSlipView()
    }


    /**
     * 新引导--宝宝性别点击
     * ID：41813
     * @param sex 宝宝性别
     */
    @JvmStatic
    fun trackBabyGenderClick(sex: String) {
        EventBuilder().setDataMeta(41813)
            .putProp("metaName", "babyGenderclick")
            .putProp("currPage", "user_lead")
            .putProp("babyGender", sex)
            .send()
    }

    /** A login attempt of [loginType] started (reported like the login type tap). */
    @JvmStatic
    fun trackLoginStart(loginType: String) = trackThirdPartyLoginClick(loginType)

    /**
     * Reports through trackLoginFailed without an area, so no area key is sent; a null reason
     * likewise drops failReason.
     */
    @JvmStatic
    fun trackLoginError(loginType: String, reason: String?) = trackLoginFailed(loginType, reason)
}
