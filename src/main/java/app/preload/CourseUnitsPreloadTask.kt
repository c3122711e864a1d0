/*
 * Fire-and-forget task that loads a course-unit page and stores it in CourseUnitsCache under the
 * key built from resId and pagingRequest, so a later CourseUnitsCacheLoader with equal fields can
 * reuse it. Callers set both fields, then call subscribeNoCallback; the callback form of subscribe
 * is disabled.
 */
package app.preload

import app.copyright.BaseSingleTask
import app.paging.CourseUnitPagingLoader
import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.course.CourseUnit
import io.reactivex.functions.Consumer

class CourseUnitsPreloadTask : BaseSingleTask<PagingData<CourseUnit>>() {

    lateinit var resId: ResId
    lateinit var pagingRequest: PagingRequest

    override fun subscribe(
        onSuccess: Consumer<in PagingData<CourseUnit>>,
        onError: Consumer<Throwable>
    ) {
        // External callbacks are refused because subscribeNoCallback needs its own success path to
        // write the cache.
        throw UnsupportedOperationException("use execute() with none parameters version instead.")
    }

    override fun subscribeNoCallback() {
        LogUtil.logDebug("PreloadCourseUnits", "preload:${CourseUnitsCacheKey(resId, pagingRequest)}")
        super.subscribe(
            {
                LogUtil.logDebug("PreloadCourseUnits", "preload success: $it")
                CourseUnitsCache.getCache().putDefault(
                    CourseUnitsCacheKey(resId, pagingRequest),
                    it
                )
            },
            {
                // Failures are only logged; nothing is cached, so later reads fall back to a live
                // load.
                LogUtil.logDebug("PreloadCourseUnits", "preload failure: $it")
            }
        )
    }

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<CourseUnit> {
        return CourseUnitPagingLoader.getInstance().loadPage(resId, pagingRequest)
    }
}
