/*
 * Wraps the EllaReaderApi singleton for picture-book reading. init hands the SDK a root folder
 * under the app's files directory, and clearCache later deletes that same folder. Download,
 * download-check, stop and reader-launch calls go straight to the singleton, using whatever
 * activity TingApplication reports as current. Reading progress and completion are sent through
 * FlowApi flows launched on the IO scope, and completion outcomes are forwarded to ReaderTracker.
 * readMode is stored in shared preferences, separately from the SDK.
 */
package com.ximalaya.ting.kid.container.ellareader

import android.content.Context
import com.quanozo.saassdk.EllaReaderApi
import com.quanozo.saassdk.IDownloadListener
import com.quanozo.saassdk.data.BookInfo
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util2.PreferenceStore
import app.util3.CacheUtils
import app.util4.LogUtil as Logger
import app.util4.doOnError
import app.util4.doOnNext
import coroutine.CoroutineDispatchers
import kotlinx.coroutines.flow.launchIn
import java.io.File

object EllaReaderHelper {

    fun init(context: Context) {
        // All settings are chained onto the singleton before init(context), so the root path and
        // modes are already set when the SDK initialises.
        EllaReaderApi.getInstance()
                .setLinkMode(0)
                .setRootPath(getRootPath())
                .setDownloadZipMode(0)
                .init(context)
        EllaReaderApi.isDebug(false)
    }

    /**
     * 阅读模式，默认为 1
     */
    var readMode: Int
        get() = PreferenceStore.sharedPreferences().getInt("ella_read_mode", 1)
        set(value) { PreferenceStore.sharedPreferences().putInt("ella_read_mode", value) }

    /**
     * The path is rebuilt on every call from the application's internal filesDir, so init and
     * clearCache always point at the same directory.
     */
    fun getRootPath(): String {
        return TingApplication.getInstance().filesDir.absolutePath + File.separator + "quanozo"
    }

    /**
     * No activity is taken from the caller; the activity current at call time is passed to the
     * SDK, and progress and results come back through listener.
     */
    fun startDownload(bookCode: String, sign: String, listener: IDownloadListener) {
        EllaReaderApi.getInstance().startDownload(
                TingApplication.getInstance().getCurrentActivity(),
                bookCode,
                sign,
                listener
        )
    }

    fun isDownloaded(bookCode: String): Boolean {
        return EllaReaderApi.getInstance().checkIsDownloaded(bookCode, 0)
    }

    fun stopDownload() {
        EllaReaderApi.getInstance().stopDownload()
    }

    fun clearCache() {
        // Any Throwable from the delete is caught and only printed, so callers get no signal about
        // whether the folder was removed.
        try {
            val file = File(getRootPath())
            if (file.exists()) {
                CacheUtils.deleteRecursive(file)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun openReader(bookInfo: BookInfo) {
        EllaReaderApi.getInstance().startReader(TingApplication.getInstance().getCurrentActivity(), bookInfo)
    }


    /**
     * The flow is collected in the IO scope without waiting. Success and failure are only logged,
     * so the caller never sees the result and errors do not propagate.
     */
    fun uploadHistory(bookCode: String, pageIndex: Int, time: Long) {
        FlowApi.getBookProgress(bookCode, pageIndex, time)
                .doOnNext {
                    Logger.instance.logDebug("EllaReaderHelper", "doOnNext")
                }.doOnError {
                    Logger.instance.logDebug("EllaReaderHelper", "doOnError")
                }.launchIn(CoroutineDispatchers.ioScope()).start()
    }

    /**
     * 上报绘本完播
     */
    fun reportBookReadComplete(bookCode: String) {
        // Both outcomes are passed to ReaderTracker.recordReportResult with the same bookCode; on
        // failure the error message is also logged.
        FlowApi.operateBook(bookCode)
                .doOnNext {
                    Logger.instance.logDebug("EllaReaderHelper", "上报绘本完播成功")
                    ReaderTracker.recordReportResult(bookCode, isSuccess = true)
                }.doOnError {
                    Logger.instance.logError("EllaReaderHelper", "上报绘本完播失败: ${it.message}")
                    ReaderTracker.recordReportResult(bookCode, isSuccess = false)
                }.launchIn(CoroutineDispatchers.ioScope()).start()
    }
}
