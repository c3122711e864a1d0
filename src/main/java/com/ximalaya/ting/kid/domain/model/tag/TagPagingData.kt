/*
 * One page of tag items; isLast tells whether further pages remain.
 */
package com.ximalaya.ting.kid.domain.model.tag

data class TagPagingData<T>(
        val tagName: String,
        val data: List<T>,
        val isLast: Boolean
)
