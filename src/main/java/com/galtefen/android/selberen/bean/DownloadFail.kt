/*
 * A Result case carrying the Throwable behind a failed download.
 */
package com.galtefen.android.selberen.bean

import java.io.File

data class DownloadFail(val throwable: Throwable) : Result()
