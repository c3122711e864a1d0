package app.preload

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest

/**
 * Equality covers both fields, so equal resId and request share one entry.
 */
data class CourseUnitsCacheKey(val resId: ResId, val pagingRequest: PagingRequest)
