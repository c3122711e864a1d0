/*
 * Reports a scanned SN code to the server once the login gate passes. The server's message is
 * shown as a centered toast and recorded with ChannelTracker. An errorCode of 0 triggers an
 * account refresh three seconds later. The request flow is collected in MainScope, so its
 * callbacks run on the main dispatcher.
 */
package app.util3

import android.os.Handler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import android.os.Looper
import android.view.Gravity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.LogUtil
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.trace2.ChannelTracker

object CocosHelper {
    private const val TAG = "CocosHelper"

    fun reportSnCodeFromFragment(fragment: MainFragment, snCode: String){
        // The report is deferred to the block handed to runWhenLoggedIn.
        fragment.runWhenLoggedIn {
            reportSnCode(snCode)
        }
    }

    private fun reportSnCode(snCode: String) {
        (
            FlowApi.scanSnCode(snCode)
                .doOnNext {
                    LogUtil.d(TAG, "activeMemberCodeList: $it")
                    val resultText = it.data?.msg

                    // A null or blank message shows no toast, but the tracker call below still
                    // receives that message, even when it is null.
                    if (resultText != null && !resultText.isBlank()) {
                        ToastUtil.showToast(resultText, TingApplication.getAppContext(), gravity = Gravity.CENTER)
                    }
                    ChannelTracker.trackScanQrDevice(snCode, resultText)

                    it.data?.let {
                        // The refresh is posted to the main looper after 3000 ms; a null data or a
                        // non-zero errorCode skips it.
                        if (it.errorCode == 0) Handler(Looper.getMainLooper()).postDelayed(Runnable {
                            refreshAccountState()
                        }, 3000)
                    }

                }
                .doOnError { LogUtil.e(TAG, "activeMemberCodeList ${this}") }
        ).launchIn(MainScope()).start()
    }


    private fun refreshAccountState() {
        val authorizationServiceImpl: AccountService? =
            TingApplication.getInstance().getServiceManager().getAccountService()
        // A null account service makes this a no-op.
        authorizationServiceImpl?.refreshAccountState(null)
    }
}
