/*
 * Describes one skin resource stored at a local path.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.Keep

@Keep
data class SkinInfo(
    val type: Int, val decorationId: Long, val resName: String, val resPath: String
) {
    val resFileUrl: String
        get() = "file:///$resPath"

    val resPathForFlutter: String
        get() = resPath

    companion object {
        fun create(
            type: Int, decorationId: Long, resName: String, resPath: String
        ): SkinInfo {
            return SkinInfo(type, decorationId, resName, resPath)
        }
    }
}
