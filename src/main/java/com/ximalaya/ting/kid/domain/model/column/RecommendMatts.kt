/*
 * Holds a list of Banner items; baseMapPath defaults to null when omitted.
 */
package com.ximalaya.ting.kid.domain.model.column

data class RecommendMatts(
        val twoOrFour: Int,
        val items: List<Banner>,
        val baseMapPath: String? = null
)
