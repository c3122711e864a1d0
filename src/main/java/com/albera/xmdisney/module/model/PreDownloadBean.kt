/*
 * Describes a file queued for pre-download with its URL, target file and listener.
 */
package com.albera.xmdisney.module.model

import java.io.File
import download.DownloadListenerAdapter

//待预加载文件Bean
data class PreDownloadBean(
    val name: String? = null,
    var url: String? = null,
    val targetFile: File? = null,
    var priorityLevel: Int = 0,
    val downloadListenerAdapter: DownloadListenerAdapter? = null
):Comparable<PreDownloadBean> {
    /**
     * Reversed comparison sorts higher priorityLevel first, so 5 orders before 1.
     */
    override fun compareTo(other: PreDownloadBean): Int {
        return other.priorityLevel.compareTo(this.priorityLevel)
    }
}
