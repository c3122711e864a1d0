/*
 * Hosts a Flutter book-details page and answers its method calls for checking, downloading and
 * opening a picture book through EllaReaderHelper. Download progress, errors and completion are
 * pushed back to Flutter as events on this fragment's route, not through the call's result.
 * Opening a book needs the player handle delivered in onFlutterReady. Without that handle, or when
 * an anti-addiction barrier is present, the anti-addiction dialog is shown instead. Creating the
 * view loads the account's children, and destroying it stops the download.
 */
package com.ximalaya.ting.kid.container.ellareader

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.bridge.FlutterBridgeHelper
import com.quanozo.saassdk.IDownloadListener
import com.quanozo.saassdk.IEllaReaderUse
import com.quanozo.saassdk.data.BookInfo
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import messaging.MethodCall
import messaging.MethodChannel
import app.trace2.AntiAddictionTracker
import app.util4.LogUtil
import app.util4.ToastUtil

class QuanoZoDetailFlutterFragment : BaseFlutterFragment() {

    companion object {

        fun launch(context: BaseActivity, bookCode: String) {
            val intent = Intent(context, QuanoZoDetailFlutterFragment::class.java)
            // The Flutter page is chosen by this route, with the book code passed as a query
            // parameter.
            intent.putExtra("extra_route", "/ella_book_details?bookCode=$bookCode")
            context.startIntentForResult(intent)
        }
    }

    private var playerHandle: PlayerHandle? = null

    private fun checkEllaDownloaded(call: MethodCall, result: MethodChannel.Result) {
        val bookCode = call.argument<String>("bookCode")
        // A null or blank code answers false without asking EllaReaderHelper.
        val downloaded = !bookCode.isNullOrBlank() && EllaReaderHelper.isDownloaded(bookCode)
        result.success(mutableMapOf<String, Any?>("value" to downloaded))
    }

    /**
     * 下载绘本
     * @param call
     * @param result MethodChannel.Result
     */
    private fun downloadQuanoZo(call: MethodCall, result: MethodChannel.Result) {
        val bookCode = call.argument<String>("bookCode")
        val sign = call.argument<String>("sign")
        // A missing code or sign returns here without starting a download and without answering
        // result.
        if (bookCode.isNullOrBlank() || sign.isNullOrBlank()) {
            return
        }
        EllaReaderHelper.startDownload(bookCode, sign, object : IDownloadListener {
            override fun onStart(id: String?) {
                super.onStart(id)
            }

            override fun onProgress(id: String?, percent: Float) {
                super.onProgress(id, percent)
                LogUtil.logDebug(logTag, "onProgress $percent")
                // All three download events carry method "downloadElla" and differ by status:
                // downloading with a progress value, error with a code and message, and finish.
                val resultMap = mapOf(
                    "status" to "downloading",
                    "progress" to percent,
                    "method" to "downloadElla",
                )
                FlutterBridgeHelper.dispatchEvent(resultMap, route)
            }

            override fun onError(id: String?, code: Int, msg: String?) {
                super.onError(id, code, msg)
                LogUtil.logDebug(logTag, "onError code = $code msg = $msg")
                val resultMap = mapOf(
                    "status" to "error",
                    "code" to code,
                    "msg" to msg,
                    "method" to "downloadElla",
                )
                FlutterBridgeHelper.dispatchEvent(resultMap, route)
                // A null error message is reported with a fixed fallback text.
                ReaderTracker.reportFailure(bookCode, msg ?: "未知原因")
            }

            override fun onFinish(id: String?) {
                LogUtil.logDebug(logTag, "onFinish $id")
                val resultMap = mapOf(
                    "status" to "finish",
                    "method" to "downloadElla",
                )
                FlutterBridgeHelper.dispatchEvent(resultMap, route)
                ReaderTracker.recordBookEvent(bookCode)
            }
        })
    }

    /**
     * 打开绘本
     * @param call
     * @param result MethodChannel.Result
     */
    private fun openQuanoZo(call: MethodCall, result: MethodChannel.Result) {
        // With no context, the call returns without answering result.
        context ?: return
        val bookCode = call.argument<String>("bookCode")
        if (bookCode.isNullOrBlank()) {
            result.success(null)
            return
        }
        // 没有播放器或存在防沉迷拦截时，不打开绘本
        val hasAntiAddictionBarrier =
            playerHandle?.barriers?.indexOfFirst {
                "BARRIER_ANTI_ADDICTION" == it.type
            } != -1
        // When playerHandle is null, the safe-call chain yields null, and null != -1 is true, so a
        // missing player counts as a barrier here.
        if (hasAntiAddictionBarrier) {
            AntiAddictionTracker.trackScreenState()
            (TingApplication.getInstance().currentActivity as? MainActivity)?.showAntiAddictionDialog()
            result.success(null)
            return
        }

        val position = call.argument<Int>("startPage") ?: 0
        // These values are read with as? Int, so a number arriving as any other type, such as a
        // Long, falls back to 0 just like a missing one.
        val albumId = (call.argument<Any>("albumId") as? Int)?.toLong() ?: 0L
        val trackId = (call.argument<Any>("trackId") as? Int)?.toLong() ?: 0L
        val payType = (call.argument<Any>("payType") as? Int) ?: 0
        val bookName = call.argument<String>("bookName")
        val sign = call.argument<String>("sign")
        val trySign = call.argument<String>("trySign")
        val isVip = call.argument<Boolean>("isVip") ?: false
        val bookInfo = QuanoZoInfo(albumId, trackId, bookCode, bookName, payType, sign, trySign, isVip)
        val implement = EllaReaderUseImpl(bookInfo, position, object : EllaReaderUseImpl.EllaReadActionInterface {
            override fun onSuccess() {
                loadingView.visibility = View.GONE
            }

            override fun onError(code: Int, msg: String) {
                loadingView.visibility = View.GONE
                LogUtil.logDebug("ReaderUseImpl", "onError code = $code msg = $msg")
                // Errors with code 1040, or with a message containing "timestamp", are only
                // logged; every other error also shows a centered toast.
                if (code != 1040 && !msg.contains("timestamp")) {
                    ToastUtil.showToast(msg, TingApplication.getAppContext(), gravity = Gravity.CENTER)
                }
            }

        })
        // 绘本标记为会员但当前账号不是会员时，使用试读的sign
        val sign2 = if (isVip && !AlbumPaymentHelper.isVipAccount()) trySign else sign
        EllaReaderHelper.openReader(
            BookInfo(bookCode, sign2, null, IEllaReaderUse.ELLA_READ_MODE_MANUAL, position, implement, null)
        )
        // The call is answered true as soon as openReader has been requested; the reader's own
        // outcome arrives later through the callbacks above, which hide loadingView.
        showLoadingState(false)
        result.success(mutableMapOf<String, Any?>("value" to true))
    }

    private fun loadTingChildren() {
        // The outcome is only logged; nothing in this fragment reads the loaded children.
        TingApplication
            .getInstance()
            .getServiceManager()
            .accountService
            .loadChildren(object : TingService.Callback2<Void>() {
                override fun onSuccess(v: Void?) {
                    LogUtil.logDebug(logTag, "loadChildren success")
                }

                override fun onError(e: Throwable) {
                    LogUtil.logError(logTag, "loadChildren error", e)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the download started by downloadQuanoZo once the view is gone.
        EllaReaderHelper.stopDownload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTingChildren()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every call goes to the base class first, and method names not matched below are left to
        // it alone.
        super.onMethodCall(call, result)
        when (call.method) {
            "checkEllaIsDownloaded" -> checkEllaDownloaded(call, result)
            "downloadQuanoZo" -> downloadQuanoZo(call, result)
            "openQuanoZo" -> openQuanoZo(call, result)
        }
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
        // Until the player is ready, playerHandle stays null and openQuanoZo refuses to open
        // books.
        PlayerHelper.getInstance().whenPlayerReady { handle ->
            playerHandle = handle
        }
    }
}
