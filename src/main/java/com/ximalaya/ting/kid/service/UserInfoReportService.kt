/*
 * Reports user lifecycle events through FlowApi.updatePreference, using group type 1 for app
 * start, 2 for login and 3 for logout. initialize registers an account listener and a privacy
 * listener once. The account listener reports login or logout depending on whether an account is
 * present. App start is reported whenever privacy consent becomes GRANTED. Login reports carry the
 * passport service's first-login flag.
 */
package com.ximalaya.ting.kid.service

import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.passport.PassportService
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn

object UserInfoReportService {

    /**
     * This is set only after both listeners are registered. If a lookup above throws, a later call
     * tries again, and repeated successful calls add no duplicate listeners.
     */
    private var initialized = false
    lateinit var mPassportService: PassportService
    private lateinit var mAccountService: AccountService

    fun initialize() {
        if (initialized) return
        mPassportService = TingApplication.getInstance().passportService
        mAccountService = TingApplication.getInstance().serviceManager.accountService

        mAccountService.registerAccountListener(object : AccountListener {
            override fun onAccountChanged() {
                if (mAccountService.currentAccount != null) {
                    LogUtil.logDebug("UserInfoReportService", "onAccountChanged login")
                    reportLogin()
                } else {
                    LogUtil.logDebug("UserInfoReportService", "onAccountChanged logout")
                    reportLogout()
                }
            }

            override fun onAccountStateChanged() {

            }

        })
        PrivacyService.addListener { state ->
            if (state == GRANTED) {
                reportAppStart()
            }
        }
        initialized = true
    }

    private fun reportLogin() {
        doReport(2, mPassportService.isFirstLogin)
    }

    private fun reportLogout() {
        doReport(3, false)
    }

    private fun reportAppStart() {
        doReport(1, false)
    }

    /**
     * Each call creates a new CoroutineScope on Dispatchers.IO and keeps no reference to the job.
     * The next and error handlers are empty, so the result and any error are discarded.
     */
    private fun doReport(groupType: Int, isFirstLogin: Boolean) {
        FlowApi.updatePreference(groupType, isFirstLogin)
                .doOnNext {

                }
                .doOnError {

                }
                .launchIn(CoroutineScope(Dispatchers.IO))
                .start()
    }
}
