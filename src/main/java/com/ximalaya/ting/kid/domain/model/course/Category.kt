/*
 * Pairs a numeric category id with its name; a Course may reference one.
 */
package com.ximalaya.ting.kid.domain.model.course

data class Category(
    val id: Long,
    val name: String
)
