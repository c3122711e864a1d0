package app.base.module.main.track

import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import core.kid.base.analytics.tracker.EventTracker

/**
 * Exposure of a lesson row on the live class course details page, sent as the page's step
 * exposure event (59279, "slipPage") for the lesson's live step. A row without preview or practice
 * steps (onlyLive) is itself the live step; a row with steps names its liveStepVO.
 */
object LessonExposureTracker {

    fun trackExposure(lesson: LiveLessonEntranceBean, onlyLive: Boolean) {
        val trackEvent = EventTracker.TrackEvent()
        trackEvent.eventId = 59279
        trackEvent.serviceId = "slipPage"
        trackEvent.put("campID", lesson.campId)
        trackEvent.put("SemesterID", lesson.semesterId)
        trackEvent.put("LiveclassID", lesson.roomId)
        trackEvent.put("CmsclassID", lesson.cmsLessonId)
        trackEvent.put("packageID", lesson.packageId)
        trackEvent.put("stepName", if (onlyLive) lesson.liveTitle else lesson.liveStepVO?.stepName)
        trackEvent.put("currPage", "Live class course details page")
        trackEvent.put("exploreType", "Live class course details page")
        trackEvent.send()
    }
}
