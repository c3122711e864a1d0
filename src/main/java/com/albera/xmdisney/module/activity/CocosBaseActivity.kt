/*
 * Drives a loading progress bar while a Cocos bundle is configured, downloaded, unpacked and
 * copied, and shows an error dialog when startup is refused or stalls. A step listener is
 * registered before the superclass starts. It logs each stage and maps the stage to a fixed point
 * on a 0–70 scale through updateProgress, which writes loadingView on the UI thread. If
 * LaunchChecker refuses the launch, the dialog appears at once. Otherwise a single 15-second check
 * shows it if the loading view is still attached with progress held at 70.
 */
package com.albera.xmdisney.module.activity

import android.os.Bundle
import android.view.View
import com.albera.xmdisney.module.util.CocosDialogHelper
import com.ximalaya.ting.android.xmccmanager.XMCCManager
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo
import com.ximalaya.ting.android.xmccmanager.listener.CocosKeyStepListener
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil
import java.io.File
import lib.kit.app.base.core.check.LaunchChecker
import org.vallefen.javascript.AppActivity

open class CocosBaseActivity : AppActivity() {
    companion object {
        const val TAG = "CocosBaseActivity" //日志tag

        /**
         * Checkpoints on a 0–70 scale: 0 at hot-update start, 10 after config, 10–50 during
         * download, 50 once the zip is ready, 60 after unzip, and 70 after copy or when resources
         * are ready.
         */
        private const val PROGRESS_START = 0.0f
        private const val PROGRESS_REQUEST_CONFIG = 10.0f
        private const val PROGRESS_DOWNLOAD = 40.0f
        private const val PROGRESS_ZIP_PREPARE_OK = 50.0f
        private const val PROGRESS_UNZIP = 60.0f
        const val PROGRESS_TOTAL = 70.0f
    }

    private fun handleCocosTimeout() {
        // Runs once, 15 000 ms after being posted, and returns quietly if loadingView is null by
        // then.
        mHandler.postDelayed(Runnable {
            val loading = loadingView ?: return@Runnable
            // Exact float equality works here because copyOK and resourcesReady assign
            // PROGRESS_TOTAL itself, so a bar stopped at 60 or 50 does not trigger the dialog.
            if (loading is View && loading.parent != null && loading.progress == PROGRESS_TOTAL) {
                //超时后loading仍显示且进度停在70时，弹出错误提示
                CocosDialogHelper.showErrorDialog()
            }
        }, 1000L * 15)
    }

    private val keyStepListener = object : CocosKeyStepListener() {

        override fun fetchConfigOk(bundleInfo: BundleDetailInfo) {
            super.fetchConfigOk(bundleInfo)
            LogUtil.d(TAG, "fetchConfigOk:${bundleInfo.bundleName} ${bundleInfo.url}")
            updateProgress(PROGRESS_REQUEST_CONFIG)
        }

        override fun downloadProgress(version: String, progress: Float) {
            super.downloadProgress(version, progress)
            LogUtil.d(TAG, "downloadProgress $version $progress")
            // Download spans 10 to 50: a progress of 0.5 gives 10 + 0.5 × 40 = 30, and 1.0 gives
            // 50, the same value downloadOk sets.
            updateProgress(PROGRESS_REQUEST_CONFIG + progress * PROGRESS_DOWNLOAD)
        }

        override fun md5CheckStart() {
            super.md5CheckStart()
            LogUtil.d(TAG, "md5CheckStart")
        }

        override fun downloadOk(url: String, version: String, targetFile: File) {
            super.downloadOk(url, version, targetFile)
            LogUtil.d(TAG, "downloadOk $version $url $targetFile")
            updateProgress(PROGRESS_ZIP_PREPARE_OK)
        }

        override fun downloadFail(message: String?) {
            super.downloadFail(message)
            LogUtil.d(TAG, "downloadFail:$message")
        }

        override fun hotUpdateStart() {
            super.hotUpdateStart()
            LogUtil.d(TAG, "hotUpdateStart")
            // Resets the bar to 0 when a hot update begins.
            updateProgress(PROGRESS_START)
        }

        override fun md5CheckFail(message: String?) {
            super.md5CheckFail(message)
            LogUtil.d(TAG, "md5CheckFail:$message")
        }

        override fun md5CheckOk() {
            super.md5CheckOk()
            LogUtil.d(TAG, "md5CheckOk")
        }

        override fun zipFileReady(version: String, targetFile: File) {
            super.zipFileReady(version, targetFile)
            LogUtil.d(TAG, "zipFileReady $version ${targetFile.absolutePath}")
            updateProgress(PROGRESS_ZIP_PREPARE_OK)
        }

        override fun copyFail(message: String?) {
            super.copyFail(message)
            LogUtil.d(TAG, "copyFail:$message")
        }

        override fun copyOK() {
            super.copyOK()
            LogUtil.d(TAG, "copyOK")
            // Copy completion and resourcesReady both jump straight to 70, the value the timeout
            // check looks for.
            updateProgress(PROGRESS_TOTAL)
        }

        override fun copyRetry(currentTime: Int, maxTime: Int, message: String) {
            super.copyRetry(currentTime, maxTime, message)
            LogUtil.d(TAG, "copyRetry current:$currentTime max:$maxTime message:$message")
        }

        override fun copyStart() {
            super.copyStart()
            LogUtil.d(TAG, "copyStart")
        }

        override fun resourcesReady(message: String?) {
            super.resourcesReady(message)
            LogUtil.d(TAG, "resourcesReady:$message")
            updateProgress(PROGRESS_TOTAL)
        }

        override fun hideLoading() {
            super.hideLoading()
            LogUtil.d(TAG, "hideLoading")
        }

        override fun unzipFail(message: String?) {
            super.unzipFail(message)
            LogUtil.d(TAG, "unzipFail:$message")
        }

        override fun unzipOK() {
            super.unzipOK()
            LogUtil.d(TAG, "unzipOK")
            updateProgress(PROGRESS_UNZIP)
        }

        override fun unzipRetry(currentTime: Int, maxTime: Int, message: String) {
            super.unzipRetry(currentTime, maxTime, message)
            LogUtil.d(TAG,
                "unzipRetry current:$currentTime max:$maxTime message:$message"
            )
        }

        override fun unzipStart() {
            super.unzipStart()
            LogUtil.d(TAG, "unzipStart")
        }

        // True only for an existing directory with at least one entry; a missing path, a plain
        // file, an empty directory, a null listing or any exception all give false.
        override fun checkResources(step: String, resourceDir: String): Boolean {
            LogUtil.d(TAG, "checkResources $step $resourceDir")
            return try {
                val file = File(resourceDir)
                file.isDirectory && file.listFiles()?.isNotEmpty() ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the listener is already in place while the
        // superclass's onCreate runs.
        super.setCocosKeyStepListener(keyStepListener)
        super.onCreate(savedInstanceState)
        LogUtil.d(
            TAG,
            "cocos version " + XMCCManager.getInstance().getHotUpdateVersion(cocosBean.bundleName)
        )
        // The stall check is armed only when launch is allowed; otherwise no delayed check is
        // posted.
        if (LaunchChecker.canLaunch(this)) {
            handleCocosTimeout()
        } else {
            CocosDialogHelper.showErrorDialog()
        }
    }

    /**
     * 进度更新
     */
    fun updateProgress(progress: Float) {
        // runOnUiThread lets listener callbacks call this from any thread while the view is only
        // touched on the UI thread; a null loadingView makes the update a no-op.
        runOnUiThread { loadingView?.progress = progress }
    }
}
