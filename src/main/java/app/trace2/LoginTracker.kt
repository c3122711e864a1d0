/*
 * Collects login and country-area tracking in a companion object, so callers use
 * LoginTracker.trackX() without an instance. The first group builds XmTraceApi events directly.
 * The later group are one-line aliases that let login screens report under their own names, each
 * forwarding either to a direct method here or to LoginTracker2.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

class LoginTracker {
    companion object LoginPageTracker {
        //登录弹窗
        fun trackHelpLoginShow() {
            XmTraceApi.EventBuilder().setDataMeta(68019).putProp("currPage", "helpLoginPage").send()
        }

        //登录弹窗
        fun trackHelpLoginSlip() {
            // Exposure events in this file use setMetaId with the slipPage service, while show and
            // select events use setDataMeta.
            XmTraceApi.EventBuilder().setMetaId(68020).setServiceId("slipPage").putProp("currPage", "helpLoginPage").send()
        }

        //登录弹窗
        fun trackHelpLoginClick() {
            XmTraceApi.EventBuilder().setPageViewMeta(68017, "helpLoginPage").putProp("currPage", "helpLoginPage").send()
        }

        //国内海外登录 (新)
        fun trackCountryAreaSelect(area: String) {
            XmTraceApi.EventBuilder().setDataMeta(65789).putProp("currPage", "countryArea").putProp("area", area).send()
        }

        //国内海外登录 (新)
        fun trackCountryAreaShow() {
            // Despite its name, this builds a page-exit event with setPageExitMeta; onPageHidden
            // and pause both reach it.
            XmTraceApi.EventBuilder().setPageExitMeta(65788).putProp("currPage", "countryArea").send()
        }

        //国内海外登录 (新)
        fun trackCountryAreaClick() {
            // Page-view event for the country area page; onPageShown and resume both forward here,
            // so the fragment and dialog forms report the same event.
            XmTraceApi.EventBuilder().setPageViewMeta(65787, "countryArea").putProp("currPage", "countryArea").send()
        }

        //登录（新）
        fun trackLoginPageShow() {
            XmTraceApi.EventBuilder().setDataMeta(65783).putProp("currPage", "loginPage").send()
        }

        // ---- Names the login screens report by ----

        /** Phone login page shown / left. */
        fun onPageEnter() = LoginTracker2.trackPhoneLoginView()

        fun onPageExit() = LoginTracker2.trackPhoneLoginClick()

        /** Country/area page shown / hidden (fragment and dialog forms). */
        fun onPageShown() = trackCountryAreaClick()

        fun onPageHidden() = trackCountryAreaShow()

        /**
         * resume and pause mirror onPageShown and onPageHidden, so a screen that calls both pairs
         * sends each event twice.
         */
        fun resume() = trackCountryAreaClick()

        fun pause() = trackCountryAreaShow()

        fun trackCountryChoice(area: String) = trackCountryAreaSelect(area)

        fun selectCountry(area: String) = trackCountryAreaSelect(area)

        /** Area-code picker tapped on a login page. */
        fun logCountryPickerClick() = trackLoginPageShow()

        fun trackPageView(pageTitle: String, isFirstView: Boolean) =
            LoginTracker2.trackLoginPageView(pageTitle, isFirstView)

        fun trackButtonClick(pageTitle: String, isFirstView: Boolean, element: String) =
            LoginTracker2.trackLoginPageClick(pageTitle, isFirstView, element)

        fun trackLoginClick(loginType: String) = LoginTracker2.trackThirdPartyLoginClick(loginType)

        /**
         * Without a country code this calls the two-argument trackLoginFailed overload;
         * trackLoginFailure below passes the code on as well.
         */
        fun trackLoginError(loginType: String, reason: String?) =
            LoginTracker2.trackLoginFailed(loginType, reason)

        /** [countryCode] is passed on as the area; LoginTracker2 turns it into the area name. */
        fun trackLoginFailure(loginType: String, reason: String?, countryCode: String?) =
            LoginTracker2.trackLoginFailed(loginType, reason, countryCode)

        fun trackLoginSuccess(loginType: String, countryCode: String?) =
            LoginTracker2.trackLoginSuccess(loginType, countryCode)

        fun trackThirdPartyLoginSuccess(loginType: String) = LoginTracker2.trackLoginSuccess(loginType)
    }
}
