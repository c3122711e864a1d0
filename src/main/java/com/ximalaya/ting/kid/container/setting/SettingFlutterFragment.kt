/*
 * Hosts the Flutter general settings page on the "/setting" route and acts only on clickEvent
 * calls whose pageName is setting, choosing by clickElement between logout, disk cache cleanup and
 * the child editing screen. No method call gets a reply through result. Logout goes through the
 * passport service: its success callback clears the stored access token on the UI thread, and
 * errors are ignored. A click on the dialog held in the dialog field kills the process.
 */
package com.ximalaya.ting.kid.container.setting

import android.content.Intent
import android.os.Process
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.ellareader.EllaReaderHelper
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import app.offline.CocosH5DownloadHelper
import app.offline.DecorationResourceHelper
import app.offline.SelbeRenHelper
import app.player.MediaFiles
import app.preload2.PlayInfoPreloader
import app.util2.PreferenceStore
import app.util2.ProcessUtils
import app.util3.CacheUtils
import app.util4.LogUtil
import messaging.MethodCall
import messaging.MethodChannel
import java.io.File

class SettingFlutterFragment : BaseFlutterFragment(), BaseDialogFragmentCallback {

    companion object {

        fun start(context: BaseActivity) {
            val intent = Intent(context, SettingFlutterFragment::class.java)
                .putExtra("extra_route", "/setting")
            context.startIntentForResult(intent)
        }
    }
    private val logoutCallback: TingService.Callback2<Void> = object : TingService.Callback2<Void>() {
        override fun doOnSuccess(data: Void?) {
            LogUtil.logInfo(TAG, "LogoutCallback doOnSuccess")
            postToUi { XYConstant.clearAccessToken() }
        }

        override fun doOnError(throwable: Throwable) {}
    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.kid_color_background)
    }

    var dialog: BaseDialog? = null
    override fun onDialogDismiss(dialogFragment: BaseDialogFragment?) {}

    override fun onDialogClick(dialog: BaseDialogFragment, which: Int) {
        // The identity check means clicks from any other dialog reporting here are ignored,
        // whichever button was pressed.
        if (dialog === this.dialog) {
            ProcessUtils.killProcess(ProcessUtils.getCurrentPid(mBaseActivity))
            ProcessUtils.killProcess(Process.myPid())
        }
    }

    override fun onDialogCancel(dialogFragment: BaseDialogFragment?) {}
    override fun onDialogShow(dialogFragment: BaseDialogFragment?) {}

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "clickEvent" && call.argument<String>("pageName") == "setting") {
            handleClickEvent(call)
        }
    }

    private fun handleClickEvent(call: MethodCall) {
        val clickElement = call.argument<String>("clickElement")
        LogUtil.logDebug(TAG, "clickElement=$clickElement")
        clickElement?.let { element ->
            when (element) {
                "settingLogout" -> logout2()
                "settingCleanDisk" -> cleanDiskCache()
                "settingEditBaby" -> {
                    val dataMap = call.argument<Map<String, Any>>("data")
                    // The channel map delivers the id as a generic Number, which is widened with
                    // toLong; if the data map or the id is missing, the cast throws.
                    val id = dataMap?.get("id") as Number
                    LogUtil.logDebug(TAG, "dataMap=$dataMap+$id")
                    ChildInfoFlutterFragment.launchEdit(mBaseActivity, id.toLong())
                }
            }
        }
    }

    private fun cleanDiskCache() {
        // The steps share one try, so an exception in any step skips every later one, including
        // removing the saved key_disk_cache_size value, and is only printed.
        try {
            CacheUtils.clearCache(mBaseActivity)
            EllaReaderHelper.clearCache()
            val mediaPath = MediaFiles.getMediaPath(mBaseActivity)
            val dir = File(mediaPath)
            if (dir.exists()) {
                CacheUtils.deleteRecursive(dir)
            }
            SelbeRenHelper.clearOfflinePackages()
            CocosH5DownloadHelper.clearCache()
            DecorationResourceHelper.clearCache()
            PreferenceStore.getPreferences().remove("key_disk_cache_size")
            PlayInfoPreloader.clearAll(tingApplication)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logout2() {
        passportService.logout(logoutCallback)
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
    }

}
