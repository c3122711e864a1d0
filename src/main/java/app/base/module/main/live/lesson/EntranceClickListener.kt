package app.base.module.main.live.lesson

import android.view.View
import app.navigation.Navigator
import app.util3.ToastHelper
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.ort.R

/**
 * Opens the lesson's unit (its CMS lesson) once the lesson has been entered or finished
 * (cmsLessonState 2 or 3). Before that the unit is not open yet, and a toast says so.
 */
class EntranceClickListener(private val lesson: LiveLessonEntranceBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (lesson.cmsLessonState != LiveLessonEntranceBean.LESSON_STATUS_ENTER &&
            lesson.cmsLessonState != LiveLessonEntranceBean.LESSON_STATUS_FINISH
        ) {
            ToastHelper.showToastRes(R.string.live_lesson_not_open)
            return
        }
        openUnit(lesson)
    }

    companion object {
        /**
         * Opens the reading list of the lesson's unit on the activity in front. Nothing opens
         * when no activity is in front.
         */
        fun openUnit(lesson: LiveLessonEntranceBean) {
            val activity = TingApplication.getInstance().currentActivity ?: return
            Navigator.openReadingList(
                activity, lesson.levelId, lesson.packageId, lesson.unitId, lesson.campId,
                lesson.semesterId, null
            )
        }
    }
}
