/*
 * Configures the offline H5 module as a startup task that runs in the main process only and
 * declares device-info and account tasks as its dependencies. run() fills H5Config with a cache
 * path, a debug flag and a NetImpl. NetImpl is the module's network side. Downloads become
 * DownloadTask objects that are registered in DownloadManager and launched on the IO dispatcher.
 * Device-info reports go through a flow whose success and failure both feed the same result
 * callback.
 */
package com.ximalaya.ting.kid.container.offline

import android.content.Context
import com.ximalaya.ting.kid.TingApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import modules.kid.app.main.container.offline.DeviceInfoTask
import modules.kid.app.main.container.offline.DownloadCallback
import app.util4.handleError
import modules.kid.app.main.container.offline.handleResult
import modules.kid.app.main.data.remote.deviceInfoFlow
import modules.kid.app.main.data.setup.AccountTask
import modules.kid.app.main.payment.core.PaymentContext
import modules.kid.app.main.util.DeviceIds
import modules.kid.app.main.util.startup.task.BaseTask
import modules.offline.h5.config.H5Config
import modules.offline.h5.config.H5Net
import modules.offline.h5.download.DownloadManager
import modules.offline.h5.download.DownloadTask
import modules.util.android.common.base.ext.asFlow
import modules.util.android.common.base.ext.onFailure
import modules.util.android.common.base.ext.onSuccess

import java.io.File
import java.util.ArrayList

class SelbeRenTask : BaseTask() {

    override fun runOnMainThread(): Boolean {
        return false
    }

    override fun onlyInMainProcess(): Boolean {
        return true
    }

    /**
     * reportDeviceInfo reads the current account, so AccountTask is listed here along with
     * DeviceInfoTask.
     */
    override fun dependsOn(): MutableList<Class<out BaseTask>> {
        return ArrayList<Class<out BaseTask>>().apply {
            add(DeviceInfoTask::class.java)
            add(AccountTask::class.java)
        }
    }

    override fun run() {
        // Debug is on only when the channel is exactly "default-dev"; every other channel,
        // including null, gives false.
        val debug = TingApplication.getChannel() == "default-dev"
        val application = TingApplication.getAppContext()
        H5Config.apply {
            // Offline H5 files are cached in an "selberen" folder under the app's external cache
            // directory, or under the internal cache directory when external storage is unavailable.
            cacheDir = (application.externalCacheDir ?: application.cacheDir).absolutePath + File.separator + "selberen"
            this.debug = debug
            // NetImpl keeps the application context, not an activity, because H5Config holds it
            // for the rest of the process.
            net = NetImpl(application)
        }
    }

    class NetImpl(val context: Context) : H5Net {

        override fun download(url: String, targetFile: File, result: (com.galtefen.android.selberen.bean.Result) -> Unit) {
            val task = DownloadTask(
                GlobalScope,
                url,
                targetFile,
                DownloadCallback(url, result)
            )
            // Register the task with the manager, then run it in its own scope
            DownloadManager.tasks.add(task)
            // The flag is set before the job starts, and the launched Job is stored on the task
            // next to it.
            task.isRunning = true
            // The task's scope is the GlobalScope passed in above, so the download is tied to no
            // screen lifecycle and continues on its own.
            task.job = task.scope.launch(Dispatchers.IO) { task.download() }
        }

        override fun reportDeviceInfo(result: (com.galtefen.android.selberen.bean.Result) -> Unit) {
            // Falls back to 0 when there is no PaymentContext instance, account service or
            // signed-in account. The report is then sent with "0" as the account id.
            val accountId = PaymentContext.instance?.accountService?.currentAccount?.id ?: 0L
            val deviceId = DeviceIds.getDeviceId(context)
            val packageName = context.packageName
            // Collected in a fresh MainScope, so handleResult and handleError deliver the callback
            // on the main dispatcher.
            deviceInfoFlow(packageName, accountId.toString(), deviceId).asFlow()
                .onSuccess(handleResult(result))
                .onFailure(handleError(result))
                .launchIn(MainScope())
                .start()
        }

    }
}
