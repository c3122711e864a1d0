/*
 * Keeps the list and the selection of recording background music. The list is built by merging a
 * remote list with local download records and a built-in default track that is copied from a raw
 * resource. Selection always goes through setSelectedBgm, which stores the track, saves its id in
 * preferences and tells the select listener. A track passed to loadAndSelectBgm becomes
 * pendingBgm. It is selected at once if its download record is already in state 2, or later when
 * the download callback reports state 2. List updates and the selection made after loading are
 * posted to the handler, so listeners run on the handler's thread.
 */
package com.ximalaya.ting.kid.service.record

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback
import app.download4.BgmDownloadCallback
import download.DownloadItem
import app.download3.DownloadTaskCallback
import app.util4.LogUtil
import app.util2.PreferenceStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * 录音背景音乐管理器
 */
class RecordBgmManager(context: Context, handler: Handler) {
    
    private val context: Context = context
    val handler: Handler = handler
    
    /** 当前选中的BGM */
    val selectedBgm: DownloadBgm?
        get() = currentBgm
    /**
     * Backs selectedBgm and is written only by setSelectedBgm, so reading it never triggers
     * preference writes or listener calls.
     */
    private var currentBgm: DownloadBgm? = null
    /**
     * Cache read by loadBgmList and cancelPendingDownloads. It is only changed inside handler.post
     * blocks.
     */
    private var bgmList: MutableList<DownloadBgm> = ArrayList()
    
    /** 等待下载的BGM */
    private var pendingBgm: DownloadBgm? = null
    
    interface BgmSelectListener {
        fun onSelectBgm(bgm: DownloadBgm?)
    }
    
    interface LoadBgmListener {
        fun onSuccess(bgms: List<DownloadBgm>)
        fun onFail()
    }
    
    /**
     * Download state 2 of a DownloadBgm item leads to markDownloaded and state 3 to
     * onDownloadFailed. All other states, and items that are not DownloadBgm, are ignored.
     */
    private val bgmDownloadCallback: IKidDownloadTaskCallback = BgmDownloadCallback(object : DownloadTaskCallback() {
        override fun handleItem(item: DownloadItem?) {
            val state = item?.downloadState
            if (state == 2) {
                if (item is DownloadBgm) {
                    markDownloaded(item)
                }
            } else if (state == 3) {
                onDownloadFailed()
            }
        }
    })
    
    private var bgmSelectListener: BgmSelectListener? = null
    var loadBgmListener: LoadBgmListener? = null
    
    fun setBgmSelectListener(listener: BgmSelectListener?) {
        bgmSelectListener = listener
    }
    
    /**
     * BGM下载失败回调，暂无处理
     */
    private fun onDownloadFailed() {
    }
    
    /**
     * 标记等待下载的BGM已下载并选中
     */
    private fun markDownloaded(bgm: DownloadBgm) {
        // Only pendingBgm is marked and selected, and only when bgm has the same trackId; if
        // nothing matching is pending, this does nothing.
        pendingBgm?.takeIf { it.trackId == bgm.trackId }?.let {
            // The pending instance is updated and selected, not the item passed in. Lists that
            // hold the same pendingBgm object see the new state.
            it.downloadState = 2
            setSelectedBgm(it)
        }
    }
    
    /**
     * 注销下载回调
     */
    fun unregisterDownloadCallback2() {
        // Removes the callback that downloadBgm2 registers. After this, finished downloads no
        // longer reach markDownloaded.
        TingApplication.getInstance().getServiceManager().getDownloadService().unregisterDownloadCallback(bgmDownloadCallback)
    }
    
    /**
     * 获取本地音乐路径
     * @return 本地音乐文件路径
     */
    fun getLocalMusicPath(): String {
        // The resource is copied into the cache directory only when the file is missing. Later
        // calls return the existing path without reading the resource again.
        val file = File(context.cacheDir, "music.m4a")
        if (file.exists()) {
            return file.absolutePath
        }
        
        var out: FileOutputStream? = null
        var inputStream: InputStream? = null
        
        try {
            // 从raw资源中读取音乐文件
            inputStream = context.resources.openRawResource(R.raw.music)
            out = FileOutputStream(file)
            
            val buffer = ByteArray(1024)
            var len: Int
            // The loop ends when read returns zero or less, which includes -1 at the end of the
            // stream. The buffer holds 1024 bytes.
            while (inputStream.read(buffer).also { len = it } > 0) {
                out.write(buffer, 0, len)
            }
        } catch (e: IOException) {
            // The error is only printed, and the method still returns the path.
            e.printStackTrace()
        } finally {
            try {
                out?.close()
                inputStream?.close()
            } catch (e: IOException) {
                // 关闭失败时忽略
            }
        }
        
        return file.absolutePath
    }
    
    /**
     * 下载BGM
     */
    @SuppressLint("WrongConstant")
    fun downloadBgm2(bgm: DownloadBgm?) {
        if (bgm == null) {
            return
        }
        
        // The download records are matched by trackId. When a match is in state 2, no new download
        // starts. markDownloaded selects only pendingBgm, so bgm is selected only when it is also
        // the pending track.
        val downloadedBgms = queryDownloadedBgms()
        val downloaded = downloadedBgms.firstOrNull { it.trackId == bgm.trackId }
        
        if (downloaded != null && downloaded.downloadState == 2) {
            bgm.savedFileToSdcardPath = downloaded.savedFileToSdcardPath
            markDownloaded(downloaded)
        } else {
            // The callback is registered before the download starts, so the completion event
            // reaches bgmDownloadCallback.
            TingApplication.getInstance().getServiceManager().getDownloadService().registerDownloadCallback(bgmDownloadCallback)
            TingApplication.getInstance().getServiceManager().getDownloadService().downloadBgm(bgm)
        }
    }
    
    /**
     * 创建默认BGM
     */
    private fun createDefaultBgm(): DownloadBgm {
        val localPath = getLocalMusicPath()
        // A new default instance is built on every call. Selection and list entries therefore
        // refer to the object from the latest load.
        return DownloadBgm("晨曦之后", localPath, 111, -1)
    }
    
    /**
     * 合并远端列表与已下载信息，等待下载的BGM和默认BGM排在远端列表之前
     */
    @SuppressLint("WrongConstant")
    private fun mergeBgmLists(
        remoteList: List<DownloadBgm>,
        downloadedList: List<DownloadBgm>,
        defaultBgm: DownloadBgm
    ): List<DownloadBgm> {
        // Example: with pending P, remote [A, B] and a record for A in state 3, the result is [P,
        // default, A(-1, path copied), B(-1)].
        val mergedList = ArrayList<DownloadBgm>()
        if (remoteList.isEmpty()) {
            pendingBgm?.let { mergedList.add(it) }
            mergedList.add(defaultBgm)
            return mergedList
        }
        // An empty remote list returns only pendingBgm and the default BGM. Otherwise the order
        // is pendingBgm, then the default, then the remote entries.
        pendingBgm?.let { mergedList.add(it) }
        for (bgm in remoteList) {
            // Remote entries are changed in place. Each one starts at -1 and takes the record's
            // state only when that state is not 3, but the saved path is copied in both cases.
            bgm.downloadState = -1
            val downloaded = downloadedList.firstOrNull { it.trackId == bgm.trackId }
            if (downloaded != null) {
                bgm.savedFileToSdcardPath = downloaded.savedFileToSdcardPath
                if (downloaded.downloadState == 3) {
                    bgm.downloadState = -1
                    continue
                }
                bgm.downloadState = downloaded.downloadState
            }
        }
        mergedList.add(defaultBgm)
        mergedList.addAll(remoteList)
        return mergedList
    }
    
    /**
     * 加载BGM音乐列表
     */
    fun loadBgmList() {
        // The cache is filled only after a merge, so a cached list is returned without asking the
        // server.
        if (bgmList.isNotEmpty()) {
            loadBgmListener?.onSuccess(bgmList)
        } else {
            TingApplication.getInstance().getServiceManager().getContentService().queryReadBgmList(object : TingService.Callback2<List<DownloadBgm>>() {
                override fun doOnSuccess(bgms: List<DownloadBgm>?) {
                    // The download query and the default-file copy run on the callback's own
                    // thread, and only the list swap is posted.
                    val downloadedBgms = queryDownloadedBgms()
                    // A null result calls neither onSuccess nor onFail, so the listener gets no
                    // answer.
                    if (bgms != null) {
                        val mergedList = mergeBgmLists(bgms, downloadedBgms, createDefaultBgm())
                        handler.post {
                            bgmList.clear()
                            bgmList.addAll(mergedList)
                            loadBgmListener?.onSuccess(mergedList)
                        }
                    }
                }
                
                override fun doOnError(t: Throwable?) {
                    // Errors do not change bgmList, so the next call queries the server again.
                    handler.post { loadBgmListener?.onFail() }
                }
            })
        }
    }
    
    /**
     * 加载并选择BGM
     */
    fun loadAndSelectBgm(indexBgm: DownloadBgm) {
        // Only a track with positive duration, a positive trackId and a non-empty URL becomes
        // pending and is downloaded. pendingBgm is set first so that markDownloaded can match it.
        if (indexBgm.duration > 0 && indexBgm.trackId > 0) {
            val url = indexBgm.downloadUrl
            if (url != null && url.isNotEmpty()) {
                pendingBgm = indexBgm
                downloadBgm2(indexBgm)
            }
        }
        
        val contentService = TingApplication.getInstance().getServiceManager().getContentService()
        val remoteBgmList = ArrayList<DownloadBgm>()
        
        try {
            // This blocking query runs on the caller's thread. Any exception only logs, and
            // loading continues with an empty remote list.
            val bgms = contentService.queryReadBgmListSync()
            remoteBgmList.addAll(bgms)
        } catch (e: Exception) {
            LogUtil.logError("RecordBgmManager", "first sync load bgm list error")
        }
        
        val downloadedBgmList = queryDownloadedBgms()
        val defaultBgm = createDefaultBgm()
        val mergedList = mergeBgmLists(remoteBgmList, downloadedBgmList, defaultBgm)
        
        // 恢复上次选中的BGM
        val lastTrackId = getLastSelectedTrackId()
        // An id that is not in the merged list falls back to the default BGM. This includes the
        // case where the sync load failed and no remote entries are listed.
        val selectedBgm = when (lastTrackId) {
            -2L -> null // 不选择任何BGM
            -1L -> defaultBgm
            else -> mergedList.find { it.trackId == lastTrackId } ?: defaultBgm
        }
        
        // setSelectedBgm also saves the id again. Example: a stored -2 selects null and writes -2
        // back.
        handler.post {
            bgmList.clear()
            // Without remote entries the list is not kept, so loadBgmList queries the server again.
            if (remoteBgmList.isNotEmpty()) {
                bgmList.addAll(mergedList)
            }
            setSelectedBgm(selectedBgm)
        }
    }
    
    /**
     * 获取上次选中的BGM ID
     */
    private fun getLastSelectedTrackId(): Long {
        // -1 is returned when nothing is stored, and loadAndSelectBgm maps it to the default BGM.
        return PreferenceStore.getInstance().getLong("key:last_selected_track_id", -1L)
    }
    
    /**
     * 设置选中的BGM
     */
    fun setSelectedBgm(bgm: DownloadBgm?) {
        currentBgm = bgm
        // A null selection is stored as -2, so the next loadAndSelectBgm selects nothing instead
        // of the default.
        PreferenceStore.getInstance().putLong("key:last_selected_track_id", bgm?.trackId ?: -2L)
        bgmSelectListener?.onSelectBgm(bgm)
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // The listeners are cleared after cancelling. Later posted blocks then find null listeners
        // and skip their callbacks.
        cancelPendingDownloads()
        bgmSelectListener = null
        loadBgmListener = null
    }
    
    /**
     * 取消待下载的BGM
     */
    fun cancelPendingDownloads() {
        // 取消所有等待和运行中的下载任务
        val pendingDownloads = bgmList.filter { 
            it.downloadState == 0 || 
            it.downloadState == 1 
        }
        // Only cached entries in state 0 or 1 are passed. An empty cache passes an empty list.
        TingApplication.getInstance().getServiceManager().getDownloadService().delDownloadBgms(pendingDownloads)
    }
    
    companion object
    
    private fun hasSelectedBgm(): Boolean = selectedBgm != null
    
    /**
     * Synchronous query of local download records, used by downloadBgm2 and by both list loads.
     */
    private fun queryDownloadedBgms(): List<DownloadBgm> = 
        TingApplication.getInstance().getServiceManager().getDownloadService().queryDownloadBgmSync()
}
