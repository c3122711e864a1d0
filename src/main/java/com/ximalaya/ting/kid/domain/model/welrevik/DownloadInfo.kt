/*
 * Holds separate iOS and Android download URLs, each defaulting to empty.
 */
package com.ximalaya.ting.kid.domain.model.welrevik

import androidx.annotation.Keep

@Keep
class DownloadInfo(
    val iosUrl: String? = "",
    val androidUrl: String? = ""
)
