/*
 * A Result case carrying the File produced by a successful download.
 */
package com.galtefen.android.selberen.bean

import java.io.File

data class DownloadOk(val data: File) : Result()
