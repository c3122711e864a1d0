/*
 * Floating view state: visibility flag, cover path, link URL and tag.
 */
package com.ximalaya.ting.kid.domain.model

data class FloatingViewData(
    val show: Boolean,
    val coverPath: String?,
    val linkUrl: String?,
    val dataTag: String?
)
