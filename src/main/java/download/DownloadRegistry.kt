/*
 * Holds a process-wide list of download tasks; register appends without checking for duplicates.
 */
package download

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 下载任务注册表
 */
object DownloadRegistry {
    val tasks = CopyOnWriteArrayList<DownloadTask>()

    /**
     * 注册一个下载任务到列表中。
     */
    fun register(downloadTask: DownloadTask) {
        tasks.add(downloadTask)
    }
}
