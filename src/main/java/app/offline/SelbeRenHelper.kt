/*
 * Connects web requests to the SelbeRenManager offline cache. init sets up the manager, and
 * initOfflineSwitch sets its on/off flag from a remote config value, then refreshes its config.
 * requestOfflineConfig and downloadFile report each outcome to their callback as a Result subtype.
 * loadCache stores the url-to-file map that interceptRequest uses to serve requests from local
 * files. clearOfflinePackages deletes the whole cache directory.
 */
package app.offline

import android.content.Context
import app.selberen.SelbeRenManager
import app.util3.DeviceInfoUtil
import app.util4.FileUtil2
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.galtefen.android.selberen.bean.CacheFile
import com.galtefen.android.selberen.bean.ConfigFail
import com.galtefen.android.selberen.bean.ConfigOk
import com.galtefen.android.selberen.bean.DownloadFail
import com.galtefen.android.selberen.bean.DownloadOk
import com.galtefen.android.selberen.bean.Result
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.service.startup.InitSelbeRen
import com.ximalaya.ting.kid.system.test.TestEnvironment
import download.DownloadListenerAdapter
import download.DownloadManager2
import app.util2.ProcessUtils
import download.DownloadManager2.startDownload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.GlobalScope
import java.io.File
import java.io.FileInputStream
import java.util.LinkedHashMap

object SelbeRenHelper {

    /**
     * Map from url to cached file, built by loadCache. It stays null until loadCache runs, and
     * interceptRequest passes it to findCacheFile.
     */
    var cacheMap :Map<String, CacheFile>?= null

    private const val tag = "H5OfflineHelper"
    fun init(){
        val debug = TingApplication.isDefaultDev()
        SelbeRenManager.init(context = TingApplication.getAppContext(),
            net = InitSelbeRen.NetImpl(TingApplication.getAppContext()),
            enableLog = debug)
    }


    /**
     * 拦截请求
     */
    fun interceptRequest(url: String): WebResourceResponse? {
        // When offline is disabled, the map is not consulted and no cached response is offered.
        if(!SelbeRenManager.offlineEnabled)return null

        val cacheFile = SelbeRenManager.findCacheFile(cacheMap,url)
        if(cacheFile!=null){
            try {
                val headMap = LinkedHashMap<String, String>()
                headMap["Access-Control-Allow-Origin"] = "*"// 解决跨域问题
                // Serves the cached file as a 200 response with the stored mime type and UTF-8
                // encoding. The file stream is opened here and handed to the response.
                val mWebResourceResponse = WebResourceResponse(
                    cacheFile.mimeType, "UTF-8", 200, "OK",
                    headMap,
                    FileInputStream(File(cacheFile.fileAbsolutePath))
                )
                return mWebResourceResponse

            } catch (ex: Exception) {
                // Any failure gives null rather than a response. For example, if the file is
                // missing on disk, FileInputStream throws.
                return null
            }
        }
        return null
    }

    /**
     * 加载缓存文件映射表
     */
    fun loadCache(){
        // Replaces the previous map with a newly built one.
        cacheMap = SelbeRenManager.buildCacheFileMap()
    }


    fun getCurrentUserId(): Long {
        // Falls back to 0 when the service manager, the account service or the current account is
        // null.
        return TingApplication.getInstance().getServiceManager()?.getAccountService()?.currentAccount?.id ?: 0L
    }


    /**
     * 请求离线配置
     */
    fun requestOfflineConfig(context: Context,result: (Result) -> Unit) {
        // Requests the offline config keyed by package name, user id and channel. The flow is
        // collected in a new MainScope, so the callbacks run on the main thread.
        FlowApi.getOffLineResources(
            resourcesId = context.packageName,
            userId = getCurrentUserId().toString(),
            channel = DeviceInfoUtil.getChannel(context)
        ).doOnNext {
            // A response with null data produces no callback at all.
            if(it.data!=null){
                result(ConfigOk(it.data))
            }
        }.doOnError {
            // Errors from the flow reach the caller as ConfigFail, carrying the throwable.
            result(ConfigFail(it))
        }.launchIn(MainScope()).start()
    }


    /**
     * 初始化离线开关
     */
    fun initOfflineSwitch(){
        // Only a remote value of exactly 1 turns offline on. Any other value, or a missing key
        // (default 0), turns it off.
        val enabled = ConfigManager.getIntOrDefault("QMH5OfflineAndroid",0)==1
        // The test-mode override is checked only in the main process. Other processes always take
        // the remote value.
        if(ProcessUtils.isMainProcess(TingApplication.getAppContext())){
            LogUtil.logDebug(tag,"开启H5离线化$enabled")
            if(TestEnvironment.getInstance().isSelbeRenDisabled){
                // 测试模式禁用离线功能
                LogUtil.logDebug(tag,"测试模式禁用H5离线化")
                // Returning here skips refreshConfig, so no config refresh happens in test mode.
                SelbeRenManager.offlineEnabled = false
                return
            }
        }
        SelbeRenManager.offlineEnabled = enabled
        // Runs after the flag is set, whether offline is enabled or not.
        SelbeRenManager.refreshConfig()
    }


    fun clearOfflinePackages(){
        // runCatching absorbs any exception from the directory lookup or the deletion.
        runCatching {
            // A null or blank cache directory means there is nothing to delete.
            val dir = SelbeRenManager.getCacheDirectory() ?: return
            if(dir.isBlank())return
            val file = File(dir)
            if(file.exists()) {
                FileUtil2.deleteRecursively(file)
                LogUtil.logDebug(tag,"离线包清除成功")
            }
        }
    }


    /**
     * 下载文件
     */
    fun downloadFile(url:String,targetFile: File,result: (Result) -> Unit) {
        // Runs the download in GlobalScope, which is not tied to any lifecycle. The listener's
        // error and completion events become DownloadFail and DownloadOk for the caller.
        GlobalScope.startDownload(
            url,
            targetFile,
            object : DownloadListenerAdapter() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    LogUtil.logDebug(tag, "下载失败$url")
                    result(DownloadFail(throwable))
                }

                override fun onComplete(file: File) {
                    super.onComplete(file)
                    LogUtil.logDebug(tag, "下载success:${file.absolutePath}")
                    result(DownloadOk(file))
                }

            })
            .start(true)
    }

}
