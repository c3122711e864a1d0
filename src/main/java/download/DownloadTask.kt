/*
 * Downloads one URL into a local file over HTTP, and can resume from the length already on disk.
 * start and startWithQueue set the resumable flag before any work runs. startWithCoroutine then
 * either downloads from byte zero or sends an If-Range probe, and the probe's status and length
 * decide between reporting success, a ranged download from the current size, or a full restart.
 * Every request method stores its Call in call, and writeResponseBodyToDisk streams the body into
 * the file at an offset while reporting progress. After a full download, saveCache stores the
 * validators from getEtag and getLastModified so a later run can resume.
 */
package download

import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 文件下载任务
 * resumable 断点续传支持：不能确定：null; 支持：true；不支持：false
 */
class DownloadTask(
    val coroutineScope: CoroutineScope, // 协程
    private val filePath: String, // 文件地址
    private val targetFile: File, // 文件下载位置
    listener: DownloadListener2? // 下载Listener
) : BaseDownloadTask(listener) {
    var job: Job? = null // 协程job
    /**
     * Each request method overwrites this before execute() blocks, so it always holds the most
     * recent request.
     */
    var call: Call? = null // 当前请求
    private var queue: DownloadTaskHandler? = null // 下载队列
    private var resumable: Boolean? = null // 断点续传支持状态
    private val progress = DownloadProgress() // 下载进度对象
    private val cacheManager = CacheInfoStore(filePath, targetFile) // 缓存管理
    /**
     * Loaded from cacheManager by startWithCoroutine only when resumable, and replaced by
     * saveCache; requestResume builds its If-Range value from it.
     */
    private var cacheEntry: CacheInfo? = null // 缓存记录

    /**
     * Range请求头，协程请求范围数据获取
     */
    fun requestRange(start: Long): Response? {
        // A missing client returns null, and callers then return quietly without calling
        // actionFailed.
        val client = DownloadManager2.client ?: return null
        val request = Request.Builder()
            .url(filePath)
            .addHeader("Range", "bytes=$start-")
            .get()
            .build()
        // The call is stored before execute() runs, so the in-flight request is reachable while
        // this thread blocks.
        return client.newCall(request).also { call = it }.execute()
    }

    /**
     * 协程请求服务数据获取
     */
    fun requestFull(): Response? {
        val client = DownloadManager2.client ?: return null
        val request = Request.Builder()
            .url(filePath)
            .get()
            .build()
        return client.newCall(request).also { call = it }.execute()
    }

    /**
     * 缓存信息记录
     */
    private fun saveCache(response: Response) {
        // Both range support and the resumable flag are required, so a non-resumable task never
        // writes a cache record.
        if (supportsRange(response) && isResumable()) {
            val etag = getEtag(response)
            val lastModified = getLastModified(response)
            // When neither validator is present nothing is stored, and any earlier record is left
            // unchanged.
            if (etag.isNullOrEmpty() && lastModified.isNullOrEmpty()) {
                return
            }
            cacheEntry = CacheInfo(targetFile.absolutePath, etag, lastModified)
            DownloadManager2.log("save cache:$cacheEntry")
            cacheManager.writeCacheInfo(cacheEntry) // 缓存记录更新
        }
    }

    /**
     * 使用协程方式
     */
    fun start(resumable: Boolean) {
        // The flag is set before launching, so isResumable already sees it inside the coroutine.
        this.resumable = resumable
        job = coroutineScope.launch(Dispatchers.IO) {
            startWithCoroutine()
        }
    }

    /**
     * 从头下载
     */
    private suspend fun startDownload() {
        withContext(Dispatchers.IO) {
            val response = requestFull() ?: return@withContext
            handleResponse(response)
            // Only headers are used here, so the cache is saved even when the status is not 2xx.
            saveCache(response)
            val body = response.body
            if (response.isSuccessful && body != null) {
                // RandomAccessFile does not truncate, so writing from offset 0 into an older,
                // longer file would leave stale bytes at the end.
                if (targetFile.exists() && targetFile.length() > 0) {
                    targetFile.delete()
                }
                writeResponseBodyToDisk(body, targetFile, 0)
                actionDownloadSucceed(targetFile)
            } else {
                body?.closeBody()
                actionFailed(DownloadException("response code not is 2xx"))
            }
        }
    }

    /**
     * 从指定位置下载
     */
    private suspend fun startRangesDownload(start: Long) {
        withContext(Dispatchers.IO) {
            val response = requestRange(start) ?: return@withContext
            handleResponse(response)
            val body = response.body
            if (response.isSuccessful && body != null) {
                // The bytes already on disk are kept, and writing continues at offset start.
                writeResponseBodyToDisk(body, targetFile, start)
                actionDownloadSucceed(targetFile)
            } else {
                body?.closeBody()
                actionFailed(DownloadException("response code not is 2xx"))
            }
        }
    }

    /**
     * 以协程方式开始使用
     */
    suspend fun startWithCoroutine() {
        withContext(Dispatchers.IO) {
            try {
                actionStart()
                createParentDirs()
                // Size stays 0 for non-resumable tasks, which forces the full download below.
                val size = if (isResumable()) {
                    cacheEntry = cacheManager.readCacheInfo()
                    if (targetFile.isFile && targetFile.exists()) targetFile.length() else 0L
                } else 0L
                DownloadManager2.log("cache:$cacheEntry")
                if (cacheEntry == null || size == 0L || !isResumable()) {
                    DownloadManager2.log("从头下载")
                    startDownload()
                    return@withContext
                }
                DownloadManager2.log("check range download")
                // The probe asks for bytes 0 onward, guarded by If-Range. Under HTTP semantics a
                // matching validator gives 206, otherwise 200 with the whole body.
                val response = requestResume() ?: return@withContext
                val body = response.body
                // The body is closed at once because only the status and declared length matter;
                // no probe data is written.
                body?.closeBody()
                if (!response.isSuccessful || body == null) {
                    actionFailed(DownloadException("response code not is 2xx"))
                    return@withContext
                }
                val contentLength = body.contentLength()
                when {
                    // For example, a 206 declaring 1000 bytes with 1000 on disk means the file is
                    // complete. With 400 on disk, the next branch fetches from byte 400. Anything
                    // else, including a local file longer than the server's, restarts from zero.
                    response.code == 206 && size == contentLength -> {
                        DownloadManager2.log("已经下载过")
                        actionDownloadSucceed(targetFile)
                    }
                    response.code == 206 && size <= contentLength -> {
                        DownloadManager2.log("断点下载，start:$size")
                        startRangesDownload(size)
                    }
                    else -> {
                        DownloadManager2.log("从头下载")
                        startDownload()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                actionFailed(e)
            }
        }
    }

    /**
     * 下载队列方式
     */
    fun startWithQueue(queue: DownloadTaskHandler? = null, resumable: Boolean = false) {
        this.queue = queue
        this.resumable = resumable
        // Without an explicit queue, the shared queue from DownloadManager2 is used.
        if (this.queue == null) {
            this.queue = DownloadManager2.queue
        }
        this.queue?.onStateChanged(this)
        coroutineScope.launch {
            this@DownloadTask.queue?.process(this@DownloadTask)
        }
    }

    /**
     * 下载数据写入文件，协程方式
     */
    suspend fun writeResponseBodyToDisk(
        body: ResponseBody,
        file: File,
        start: Long
    ) {
        withContext(Dispatchers.IO) {
            body.byteStream().use { inputStream ->
                progress.total = body.contentLength() + start
                RandomAccessFile(file, "rw").use { outputStream ->
                    outputStream.seek(start)
                    val buffer = ByteArray(8 * 1024)
                    var byteCounter: Long = start
                    var size: Int
                    // The assignment inside apply captures the count read, and the loop stops when
                    // read returns -1 at end of stream.
                    while (inputStream.read(buffer).apply { size = this } != -1) {
                        outputStream.write(buffer, 0, size)
                        byteCounter += size
                        progress.downloaded = byteCounter
                        actionProgress(progress)
                    }
                }
            }
        }
    }

    private fun createParentDirs() {
        try {
            // The parent directories are only created when the target file does not exist yet. Any
            // failure is printed and ignored.
            if (!targetFile.exists()) {
                targetFile.parentFile?.mkdirs()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun isResumable(): Boolean {
        // An unknown (null) state counts as not resumable.
        return resumable == true
    }

    private fun ResponseBody.closeBody() {
        // Failures while closing are swallowed, so cleanup never masks the real outcome.
        kotlin.runCatching { close() }
    }

    /**
     * 请求头设置
     */
    private fun requestResume(): Response? {
        // A non-empty fileKey wins; otherwise lastModified is used, and if both are missing the
        // header is sent empty.
        val fileKey = cacheEntry?.fileKey.takeIf { !it.isNullOrEmpty() } ?: cacheEntry?.lastModified
        val client = DownloadManager2.client ?: return null
        return client.newCall(
            Request.Builder()
                .url(filePath)
                .addHeader("If-Range", fileKey ?: "")
                .addHeader("Range", "bytes=0-")
                .get().build()
        ).also { call = it }.execute()
    }
}
