/*
 * Pairs a page title with a RecommendCItems value; both are non-null.
 */
package com.ximalaya.ting.kid.domain.model.column

data class RecommendCData(
        val pageTitle: String,
        val data: RecommendCItems
)
