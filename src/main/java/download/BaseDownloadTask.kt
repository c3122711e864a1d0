/*
 * Base for download tasks that keeps a task's status and progress and passes each download event
 * to an optional listener. Each action method sets state to match its event, then runs the
 * callback on the main dispatcher, and the calling coroutine waits until it returns. The header
 * helpers read validators and range support from a response.
 */
package download

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Response

abstract class BaseDownloadTask(private val listener: DownloadListener2?) {

    /**
     * Starts as Waiting; each action method overwrites it, so it holds the latest event reported.
     */
    var state = DownloadStatus.Waiting

    var lastProgress = 0.0


    var maxProgress = 0.0


    class DownloadException(message: String) : Throwable(message)


    suspend fun actionDownloadSucceed(point:File){
        DownloadManager2.log("下载成功"+point.absoluteFile)
        state= DownloadStatus.Succeed
        listener?.let {
            withContext(Dispatchers.Main) {
                it.onComplete(point)
            }
        }
    }



    suspend fun actionFailed(throwable: Throwable){
        DownloadManager2.log("下载失败"+throwable.message)
        state= DownloadStatus.Failed
        listener?.let {
            withContext(Dispatchers.Main) {
                it.onError(throwable)
            }
        }
    }





    suspend fun actionProgress(downloadProgress: DownloadProgress){
        DownloadManager2.log("进度"+downloadProgress.percent())
        state= DownloadStatus.Downloading
        val percent=downloadProgress.percent()
        // lastProgress takes every percent, but the listener hears only percents above
        // maxProgress, so callbacks never go backwards: 10, 5, 12 notify at 10 and 12.
        lastProgress=percent
        if (percent>maxProgress){
            maxProgress=percent
            listener?.let {
                withContext(Dispatchers.Main) {
                    it.onProgress(downloadProgress)
                }
            }
        }

    }


    /**
     * Unlike the other events, this runs the listener on the caller's thread and leaves state
     * unchanged.
     */
    fun handleResponse(
            response: Response
    ) {
        DownloadManager2.log("请求成功")
        listener?.onResponse(response)
    }

    suspend fun actionStart(){
        DownloadManager2.log("开始下载")
        state= DownloadStatus.Started
        listener?.let {
            withContext(Dispatchers.Main) {

                it.start()
            }
        }
    }


    fun getEtag(response: Response): String? {
        val etag = response.header("Etag")
        // When the first header is absent or empty, the lowercase name is tried instead.
        if (etag.isNullOrEmpty()) {
            return response.header("etag")
        }

        return etag
    }

    fun getLastModified(response: Response): String? {
        val lastModified = response.header("Last-Modified")
        if (lastModified.isNullOrEmpty()) {
            return response.header("last-modified")
        }

        return lastModified
    }

    /**
     *
     * 资源是否支持断点续传
     */
    fun supportsRange(response: Response): Boolean {
        // A missing header gives null, which compares unequal, so the result is false.
        return response.header("Accept-Ranges").equals("bytes", true)
    }


}
