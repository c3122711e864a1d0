/*
 * Prefetches play info and the media file behind it for the current and next track, so playback
 * can start from a local file. preload and preloadNext check PlayInfoCache first and otherwise ask
 * ContentService. On success, requestPlayInfo caches the result and passes it to downloadFile,
 * which writes into pre_download under the external files directory. getCachedFilePath finds those
 * files by the same trackId_isVideo-plus-extension name. A preference flag, a per-album lag
 * counter fed by onLagOccurred, and the downloadingUrls set shared with the download callbacks
 * decide whether work starts.
 */
package app.preload2

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.util2.AppContextHolder
import app.util2.PreferenceStore
import app.util4.LogUtil
import cache.PredownloadCache
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.ContentService
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import download.DownloadListenerAdapter
import download.DownloadManager2
import download.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds

/**
 * 播放详情预加载器。
 *
 * - 支持设置开关与延迟；
 * - 支持缓存与本地文件复用；
 * - 支持卡顿阈值控制（同一专辑卡顿过多时停止预加载）；
 * - 支持「当前播放」「下一首」两个位置的预下载。
 */
object PlayInfoPreloader {

    private const val TAG = "PlayInfoOptimization"

    /**
     * Set by the first preload call and never cleared here, so every later preload call returns at
     * once.
     */
    var preloadTriggered = false

    /**
     * The album the lag counter belongs to. It stays -1 until a lag arrives with a positive album
     * ID.
     */
    @Volatile
    private var lastLagAlbumId: Long = -1
    /**
     * Counts lags for lastLagAlbumId only and is reset when a lag comes from another album.
     */
    private val lagCount = AtomicInteger(0)

    /** 专用于播放预加载的协程作用域 */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 正在下载的 URL 集合，用于防止重复下载同一文件。
     * 使用 synchronizedSet 保证线程安全。
     */
    private val downloadingUrls: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun init() {
        if (!isEnabled()) {
            LogUtil.d(TAG, "功能未启用")
            return
        }
        PredownloadCache.init()
        LogUtil.d(TAG, "初始化完成")
    }

    /**
     * Removes the whole pre_download directory, finished files included, not only .tmp leftovers.
     * Errors are logged and swallowed.
     */
    fun deleteTempFiles(context: Context) {
        try {
            val dir = getPreloadDir(context)
            if (dir.exists()) {
                dir.deleteRecursively()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "清理临时文件异常: ${e.message}")
        }
    }

    /** 清空缓存 + 临时文件 */
    fun clearAll(context: Context) {
        // Files go first, then the PredownloadCache entries. Both calls catch their own
        // exceptions, so a failure in one does not stop the other.
        deleteTempFiles(context)
        clearCache()
        LogUtil.d(TAG, "清空播放预加载缓存")
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        try {
            PredownloadCache.clearAll()
        } catch (e: Exception) {
            LogUtil.e(TAG, "清空缓存异常: ${e.message}")
        }
    }

    /**
     * This same path is used for lookup, download and deletion.
     */
    fun getPreloadDir(context: Context): File {
        return File("${context.getExternalFilesDir(null)?.absolutePath}/pre_download")
    }

    /**
     * Returns true only for the album that lagged last, and only once its count reaches the
     * preference threshold (default 5). A threshold of zero or below turns the check off. For
     * example, five lags in album 42 stop next-track preloading for album 42, while album 7 still
     * preloads.
     */
    fun isLagThresholdReached(albumId: Long): Boolean {
        val threshold = getLagStopThreshold()
        if (threshold <= 0) return false
        return albumId == lastLagAlbumId && lagCount.get() >= threshold
    }

    /**
     * Album IDs of zero or below are ignored. Changing album restarts the count, so lags in albums
     * 42, 42, 7 leave lastLagAlbumId=7 and lagCount=1.
     */
    fun onLagOccurred(albumId: Long) {
        if (albumId <= 0) return
        if (albumId != lastLagAlbumId) {
            lastLagAlbumId = albumId
            lagCount.set(0)
        }
        val count = lagCount.incrementAndGet()
        LogUtil.d(TAG, "onLagOccurred albumId=$albumId lagCount=$count")
    }

    fun isEnabled(): Boolean {
        // Defaults to enabled when the preference was never written.
        return PreferenceStore.preferences().getBoolean("play_info_preload_enabled_v2", true)
    }

    /**
     * Runs block on the IO scope after the configured delay. A missing, zero or negative
     * preference falls back to 15000, so 0 gives 15000 and 3000 gives 3000. Because the scope uses
     * a SupervisorJob, a failing block does not cancel other work launched on it.
     */
    fun launchDelayed(block: () -> Unit) {
        scope.launch {
            val delayMs = PreferenceStore.preferences().getInt(
                "play_info_preload_delay",
                15000
            ).takeIf { it > 0 } ?: 15000
            delay(delayMs.milliseconds)
            block()
        }
    }

    /**
     * 获取音频文件的本地缓存路径，用于播放时直接使用本地文件。
     *
     * @param trackId   音频 ID
     * @param isVideo   是否为视频
     * @param downloadUrl 下载 URL（用于获取文件扩展名）
     * @return 本地文件路径，文件不存在时返回 null
     */
    fun getCachedFilePath(trackId: Long, isVideo: Boolean, downloadUrl: String): String? {
        if (!isEnabled()) return null

        val context = AppContextHolder.context ?: return null
        // Creates the directory as a side effect, even for a plain lookup.
        val preloadDir = getPreloadDir(context).apply { if (!exists()) mkdirs() }
        val ext = getFileExtension(downloadUrl)
        if (ext.isNullOrBlank()) return null

        // This name must match the one downloadFile gives a finished download, for example
        // 123_false.m4a. A zero-length file counts as absent.
        val file = File(preloadDir, "${trackId}_${isVideo}$ext")
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    private fun getLagStopThreshold(): Int {
        return PreferenceStore.preferences().getInt(
            "play_lag_stop_preload_threshold",
            5
        )
    }

    private fun getFileExtension(url: String): String? {
        // Uri.path excludes the query and fragment, so URL parameters never end up in the
        // extension.
        val path = Uri.parse(url).path
        if (path.isNullOrBlank()) return null
        // 从文件名的第一个点开始截取扩展名（包含点）
        val name = path.substringAfterLast('/')
        // Cuts from the first dot of the last path segment: song.m4a gives .m4a, a.b.mp3 gives
        // .b.mp3, and a name with no dot gives null, which makes callers skip the file.
        val index = name.indexOf(".")
        return if (index != -1) name.substring(index) else null
    }

    /**
     * 下载播放详情中的音频文件到本地
     */
    private fun downloadFile(playInfo: PlayInfo?, isVideo: Boolean) {
        val context = AppContextHolder.context ?: return
        // dataSource is the URL that gets downloaded, and playInfo.trackId (not the caller's
        // track) names the file.
        if (playInfo == null || playInfo.dataSource.isNullOrEmpty()) return

        val trackId = playInfo.trackId
        val downloadUrl = playInfo.dataSource ?: return
        if (downloadUrl.isBlank()) {
            LogUtil.d(TAG, "trackId=$trackId 播放地址为空")
            return
        }

        val preloadDir = getPreloadDir(context).apply { if (!exists()) mkdirs() }

        // 获取扩展名；为空则不下载
        val ext = getFileExtension(downloadUrl)
        if (ext == null || ext.isBlank()) return
        val fileName = "${trackId}_${isVideo}$ext"
        val targetFile = File(preloadDir, fileName)

        // 已有目标文件则不重复下载
        if (targetFile.exists()) {
            LogUtil.e(TAG, "文件已存在 trackId=$trackId $targetFile")
            return
        }

        // 临时文件：下载中/失败时使用 .tmp 后缀，避免半成品残留
        val tmpFile = File(preloadDir, "${fileName}.tmp")
        LogUtil.d(TAG, "开始预下载 trackId=$trackId url=$downloadUrl -> ${targetFile.absolutePath}")

        // 同一 URL 只下载一次
        if (!downloadingUrls.add(downloadUrl)) {
            LogUtil.d(TAG, "trackId=$trackId 正在下载中，跳过")
            return
        }

        // Both callbacks remove the URL from downloadingUrls before touching files, so the URL can
        // be downloaded again after a success or a failure.
        with(DownloadManager2) {
            scope.startDownload(downloadUrl, tmpFile, object : DownloadListenerAdapter() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    downloadingUrls.remove(downloadUrl)
                    // 失败时删除临时文件，避免半成品残留
                    tmpFile.delete()
                    LogUtil.e(TAG, "预下载失败 trackId=$trackId: $throwable")
                }

                override fun onComplete(file: File) {
                    super.onComplete(file)
                    downloadingUrls.remove(downloadUrl)
                    // 下载完成后重命名为目标文件，确保 targetFile 始终为完整文件
                    if (!file.renameTo(targetFile)) {
                        // 重命名失败时删除临时文件
                        LogUtil.d(TAG, "rename 失败 ${file.name} -> ${targetFile.name}")
                        file.delete()
                    } else {
                        LogUtil.d(TAG, "预下载完成 trackId=$trackId ${targetFile.absolutePath}")
                    }
                }
            })
        }.startWithQueue()
    }

    /**
     * 预加载【当前播放】碎片。
     */
    fun preload(track: ConcreteTrack, contentService: ContentService) {
        // 已触发预下载，直接返回
        if (preloadTriggered) return
        else preloadTriggered = true;

        // The flag is set before this check, so only the first call ever reaches it, even if that
        // call then stops because the feature is off or the info is cached.
        if (!isEnabled()) return

        val isVideo = shouldUseVideo(track)
        // A cache hit ends here without calling downloadFile, unlike in preloadNext.
        if (PlayInfoCache.getCachedPlayInfo(track.trackId, isVideo) != null) {
            LogUtil.d(TAG, "trackId=${track.trackId} 缓存已存在，跳过")
            return
        }

        requestPlayInfo(track, isVideo, contentService)
    }

    /**
     * 预加载【下一首】碎片（带卡顿阈值控制）。
     */
    fun preloadNext(nextTrack: ConcreteTrack, contentService: ContentService) {
        if (!isEnabled()) return

        val nextIsVideo = shouldUseVideo(nextTrack)
        // The lag check uses the next track's album, so lags recorded for a different album do not
        // block it.
        if (isLagThresholdReached(nextTrack.albumId)) {
            LogUtil.d(TAG, "albumId=${nextTrack.albumId} 卡顿已达阈值，停止预加载")
            return
        }

        LogUtil.d(TAG, "预加载下一首 trackId=${nextTrack.trackId} useVideo=$nextIsVideo")

        val cachedInfo = PlayInfoCache.getCachedPlayInfo(nextTrack.trackId, nextIsVideo)
        if (cachedInfo != null) {
            LogUtil.d(TAG, "trackId=${nextTrack.trackId} 缓存已存在")
            // Cached info may exist without the local file, so the download is started from it.
            // downloadFile returns early if the file already exists or its URL is in flight.
            downloadFile(cachedInfo, nextIsVideo)
            return
        }

        requestPlayInfo(nextTrack, nextIsVideo, contentService)
    }

    /** 发起播放详情请求，成功后写缓存并下载文件。 */
    private fun requestPlayInfo(track: ConcreteTrack, isVideo: Boolean, contentService: ContentService) {
        LogUtil.d(TAG, "开始预加载声音详情 trackId=${track.trackId} useVideo=$isVideo")

        contentService.getPlayInfoWithSign(
            Track.createBuilder()
                .setType(track.type)
                .setAlbumId(track.albumId)
                .setId(track.trackId)
                .setUseVideo(isVideo)
                .build(),
            object : TingService.ServiceCallback<PlayInfo>() {
                override fun doOnSuccess(result: PlayInfo?) {
                    // Results without a dataSource are logged, but neither cached nor downloaded.
                    if (result != null && !TextUtils.isEmpty(result.dataSource)) {
                        PlayInfoCache.cachePlayInfo(track.trackId, isVideo, result)
                        downloadFile(result, isVideo)
                        LogUtil.d(TAG, "预加载成功 trackId=${track.trackId}")
                    } else {
                        LogUtil.d(TAG, "预加载成功但数据无效 trackId=${track.trackId}")
                    }
                }

                override fun doOnError(error: Throwable) {
                    LogUtil.e(TAG, "预加载失败 trackId=${track.trackId}, error=$error")
                }
            }
        )
    }

    private fun shouldUseVideo(track: ConcreteTrack): Boolean = track.isUseVideo
}
