/*
 * Runs one download at a time from a priority queue of PreDownloadBean entries. addDownloadTask
 * filters repeats through checkLegal, then queues the entry. checkStartDownload takes an entry
 * through getNext, starts it, and stores the task and its bean in downloadTask and
 * currentDownloadInfo, passing events on to the bean's listener. A head entry whose level is above
 * the largest mapped level cancels the running task. Nothing in the listener calls
 * checkStartDownload again, so queued entries start only when a caller invokes it.
 */
package com.albera.xmdisney.module

import com.albera.xmdisney.module.model.PreDownloadBean

import java.io.File
import java.util.PriorityQueue

import kotlinx.coroutines.GlobalScope

import app.util4.LogUtil as Logger
import download.DownloadListenerAdapter
import download.DownloadManager2 as DownloadManager
import download.DownloadManager2.startDownload
import download.DownloadProgress
import download.DownloadStatus as DownloadState
import download.DownloadTask

object CocosDownloadManager{
    private const val TAG = "CocosDownloadManager"
    /**
     * The head is set by PreDownloadBean's own ordering. The queue is created on first access.
     */
    private val queue: PriorityQueue<PreDownloadBean> by lazy { PriorityQueue<PreDownloadBean>() }
    /**
     * The task that is running, or last ran. Its state alone decides isDownloading.
     */
    @Volatile private var downloadTask: DownloadTask? = null

    /**
     * This is called only from the synchronized addDownloadTask, so removing from the queue
     * happens under the object's lock. When nothing is queued or running, any entry is accepted; a
     * URL equal to the running one is rejected.
     */
    private fun checkLegal(preDownloadBean: PreDownloadBean):Boolean{
        if(queue.isEmpty() && !isDownloading()){return true}
        // 如果正在下载的 url 和请求下载的 url 相同
        if(isDownloading()){
            if(preDownloadBean.url == currentDownloadInfo?.url){
                return false
            }
        }
        // 如果队列里面有相同的 url,优先级不同时移除队列中的旧任务
        val targetBean = queue.firstOrNull { preDownloadBean.url == it.url }
        // When no queued entry has this URL, let yields null, and null != false accepts the entry.
        // A match with the same priority yields false and rejects it. A match with a different
        // priority is removed so the new entry replaces it.
        return targetBean?.let {
            if (it.priorityLevel != preDownloadBean.priorityLevel){
                queue.remove(it)
                true
            }else{
                false
            }
        } != false
    }

    @Synchronized
    private fun getNext():PreDownloadBean?{
        val head = queue.peek()?:return null
        // When idle, the head is dequeued whatever its priority.
        if(!isDownloading()){return queue.poll()}
        // 如果队首任务优先级高于所有预设优先级(非预加载任务),取消当前任务开启下一个任务
        if(head.priorityLevel > maxPriorityLevel){
            // The job and the HTTP call are cancelled, and the state becomes Canceled so
            // isDownloading turns false. The cancelled bean is not put back in the queue.
            downloadTask?.apply {
                this.job?.cancel()
                DownloadManager.log("下载取消")
                this.state = DownloadState.Canceled
                this.call?.cancel()
            }
            return queue.poll()
        }
        return null
    }

    @Synchronized
    private fun isDownloading() = downloadTask?.state in arrayListOf(DownloadState.Started,DownloadState.Waiting,DownloadState.Downloading)

    @Synchronized
    fun addDownloadTask(info:PreDownloadBean){
        if(checkLegal(info)) {
            queue.offer(info)
        }
    }

    /**
     * checkLegal reads this only while isDownloading is true, so a stale value left after
     * completion has no effect.
     */
    private var currentDownloadInfo: PreDownloadBean? = null

    fun checkStartDownload(){
        // A bean without a targetFile, url or name has already been dequeued by getNext, so it is
        // dropped silently.
        val downloadInfo = getNext() ?: return
        val targetFile = downloadInfo.targetFile?:return
        val url = downloadInfo.url?:return
        val bundleName = downloadInfo.name?:return
        val callback = downloadInfo.downloadListenerAdapter
        currentDownloadInfo = downloadInfo
        downloadTask = GlobalScope.startDownload(url, targetFile, object : DownloadListenerAdapter() {
            override fun start() {
                Logger.log(TAG, "state-- 下载start $bundleName")
            }

            override fun onComplete(file: File) {
                Logger.log(TAG, "state-- 下载完成 $bundleName ${file.absolutePath}")
                callback?.onComplete(file)
            }
            override fun onError(throwable: Throwable) {
                val msg = "$bundleName ${throwable.message} $url"
                Logger.log(TAG, "state-- 下载failed ${msg}")
                callback?.onError(throwable)
            }
            override fun onProgress(progress: DownloadProgress) {
                Logger.log(TAG, "progress $bundleName ${progress.percent()}")
                callback?.onProgress(progress)
            }

            override fun cancel() {
                super.cancel()
                Logger.log(TAG, "state-- cancel $bundleName")
            }
        })
        // This replaces downloadTask before start, so isDownloading follows the new task from here
        // on.
        downloadTask?.start(true)
    }

    // 4英语(QMEnglish) 3公共资源(xm-base) 2绘本(DalteNix) 1h5 预加载(h5Preload)
    private val priorityLevelMap = mapOf(
            "QMEnglish" to 4,
            "xm-base" to 3,
            "DalteNix" to 2,
            "h5Preload" to 1
    )

    val maxPriorityLevel : Int by lazy { maxPriorityLevel() }
    fun maxPriorityLevel():Int = priorityLevelMap.map { it.value }.sortedWith(reverseOrder())[0]

    /**
     * Unmapped names get 0, which is below every listed level.
     */
    fun getPriorityLevel(name:String) = priorityLevelMap[name] ?:0


}
