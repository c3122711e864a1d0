/*
 * Implements XMCCNetworkInterface by passing bundle downloads to CocosDownloadManager and HTTP
 * requests to OkHttp. download wraps the caller's listener in a DownloadListenerAdapter that turns
 * completion, errors and progress into onDownloadFinish and onProgressChange. It queues a
 * PreDownloadBean, using the mapped level for preloads and a level one above the highest for other
 * requests. Only non-preload requests start the manager immediately, which can cancel a running
 * preload. requestWithUrl sends the params as a JSON body, except for GET and HEAD. It reports the
 * body string, or an error message, to the RequestListener from OkHttp's asynchronous callback.
 */
package com.albera.xmdisney.module

import com.albera.xmdisney.module.model.PreDownloadBean
import com.ximalaya.ting.android.xmccmanager.XMCCManager
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo

import java.io.File
import java.io.IOException

import http.HttpClientProvider
import app.util4.JsonUtil as JsonUtils
import app.util4.LogUtil as Logger
import download.DownloadListenerAdapter
import download.DownloadProgress

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class XMCocosNetworkImpl : XMCCNetworkInterface {
    companion object{
        private const val TAG = "XMCocosNetworkImpl"
    }

    override fun download(
            bundleDetailInfo: BundleDetailInfo?,
            downloadListener: XMCCNetworkInterface.DownloadListener?
    ) {
        // A missing bundle name or URL returns without notifying downloadListener.
        val bundleName = bundleDetailInfo?.bundleName?:return
        val url = bundleDetailInfo.url?:return
        Logger.log(TAG,"download 预加载:${bundleDetailInfo.isPreLoad} ${bundleDetailInfo.bundleName} ${bundleDetailInfo.url}")
        val targetFile = XMCCManager.getInstance().getCocosDownloadTargetFile(bundleDetailInfo)
        val listener = object :DownloadListenerAdapter(){
            override fun onComplete(file: File) {
                super.onComplete(file)
                // On success the path is absolute and the message is an empty string.
                downloadListener?.onDownloadFinish(true, file.absolutePath, "")
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                // On failure the path is empty and the message may be null.
                downloadListener?.onDownloadFinish(false, "", throwable.message)
            }

            override fun onProgress(progress: DownloadProgress) {
                super.onProgress(progress)
                // percent() is divided by 100 before it is passed on, so 50.0 reaches the listener
                // as 0.5 when percent() is floating-point.
                downloadListener?.onProgressChange((progress.percent() / 100).toFloat())
            }
        }
        // A null isPreLoad takes the else branch here but fails the == false test below, so it is
        // queued at top priority and not started immediately.
        val preDownloadBean = if(bundleDetailInfo.isPreLoad == true){
            // 预加载,使用预设的优先级
            PreDownloadBean(
                    bundleName,
                    url,
                    targetFile,
                    CocosDownloadManager.getPriorityLevel(bundleName),
                    listener)
        }else{
            //不是预加载,设置为最高优先级
            PreDownloadBean(
                    bundleName,
                    url,
                    targetFile,
                    CocosDownloadManager.maxPriorityLevel + 1,
                    listener)
        }
        // checkLegal may drop the entry when its URL is already running, or is queued at the same
        // priority. This call then never notifies downloadListener.
        CocosDownloadManager.addDownloadTask(preDownloadBean)
        // Preloads are only queued here and start when a later checkStartDownload finds the
        // manager idle.
        if(bundleDetailInfo.isPreLoad == false){CocosDownloadManager.checkStartDownload()}
    }

    override fun requestWithUrl(
            url: String?,
            method: String?,
            params: MutableMap<String, Any>?,
            header: MutableMap<String, String>?,
            requestListener: XMCCNetworkInterface.RequestListener?
    ) {
        // A null url or method returns without calling requestListener.
        url ?: return
        method ?: return
        Logger.log(TAG,"requestWithUrl:$url")
       // GET and HEAD get a null body, since OkHttp's method() rejects a body for them. Every
       // other method gets a body, and orEmpty turns a null JSON result into an empty string.
       val okRequest = Request.Builder()
                .url(url)
                .method(method,if (method == "GET" || method == "HEAD") null else RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        JsonUtils.toJson(params).orEmpty()
                )).apply {
                  header?.let {
                      // headers() replaces every header on the builder with the contents of the
                      // map.
                      this.headers(it.toHeaders())
                  }
                }
        // enqueue returns at once, and the callbacks run later on OkHttp's dispatcher threads.
        HttpClientProvider.builder().build().newCall(okRequest.build()).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(TAG,"requestWithUrl fail:${e.message}")
                requestListener?.onRequestFinish(false,null,e.message)
            }

            override fun onResponse(call: Call, response: Response) {
               try {
                   // string() reads the whole body and can throw the IOException caught below. A
                   // null body gives null here.
                   val responseStr = response.body?.string()
                   Logger.log(TAG,"requestWithUrl ok:$responseStr")
                   // The status code is not checked, so any response with a non-empty body is
                   // reported as success, and an empty body as failure.
                   if(responseStr.isNullOrEmpty()){
                       requestListener?.onRequestFinish(false,null,"response is empty")
                   }else{
                       requestListener?.onRequestFinish(true,responseStr,null)
                   }
               }catch (e:IOException){
                   Logger.log(TAG,"requestWithUrl fail:${e.message}")
                   requestListener?.onRequestFinish(false,null,e.message)
               }
            }
        })
    }
}
