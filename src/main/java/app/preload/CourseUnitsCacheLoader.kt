/*
 * Background task returning a course-unit page, served from CourseUnitsCache when present and
 * otherwise loaded through CourseUnitPagingLoader; resId and pagingRequest must be set before it
 * runs.
 */
package app.preload

import app.copyright.BaseSingleTask
import app.paging.CourseUnitPagingLoader
import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.course.CourseUnit

class CourseUnitsCacheLoader : BaseSingleTask<PagingData<CourseUnit>>() {

    lateinit var resId: ResId
    lateinit var pagingRequest: PagingRequest

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<CourseUnit> {
        val key = CourseUnitsCacheKey(resId, pagingRequest)
        LogUtil.logDebug("PreloadCourseUnits", "preloadCourseUnitKey: $key")
        if (CourseUnitsCache.getCache().get(key) != null) {
            LogUtil.logDebug("PreloadCourseUnits", "cache hits!!!")
        }
        // A miss loads the page but does not store it in the cache, so repeated misses each go to
        // the paging loader.
        return CourseUnitsCache.getCache().get(key)
            ?: CourseUnitPagingLoader.getInstance().loadPage(
                resId,
                pagingRequest
            )
    }
}
