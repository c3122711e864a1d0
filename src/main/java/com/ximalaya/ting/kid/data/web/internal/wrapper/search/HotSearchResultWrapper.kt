/*
 * Converts a response whose data is a list of hot-search groups into a list of domain HotSearches
 * objects, one per group, in the same order.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.search.HotSearches

class HotSearchResultWrapper : BaseWrapper<List<HotSearchResultWrapper.Data>>(),
    Convertible<List<HotSearches>> {

    override fun convert(): MutableList<HotSearches> {
        val list = mutableListOf<HotSearches>()
        // Each group's entries go through BaseWrapper.bulkConvert and are paired with that group's
        // type and name; an empty data list yields an empty result.
        data.forEach {
            val hotSearches = BaseWrapper.bulkConvert(it.hotSearchList)
            list.add(HotSearches(hotSearches, it.type, it.hotSearchName))
        }
        return list
    }

    class Data(
        var hotSearchList: List<HotSearchWrapper>,
        var type: Int,
        val hotSearchName: String
    )
}
