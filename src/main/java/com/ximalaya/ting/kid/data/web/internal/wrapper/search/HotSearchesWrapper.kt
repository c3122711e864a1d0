/*
 * Holds one group of hot-search entries with its type and name.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search

class HotSearchesWrapper(
    var list: List<HotSearchWrapper>,
    var type: Int,
    val hotSearchName: String
)
