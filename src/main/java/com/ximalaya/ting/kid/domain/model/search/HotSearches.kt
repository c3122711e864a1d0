/*
 * Serializable list of HotSearch entries with a type and display name.
 */
package com.ximalaya.ting.kid.domain.model.search

import java.io.Serializable

data class HotSearches (
    val list: List<HotSearch>,

    val type: Int,

    val hotSearchName: String) : Serializable
