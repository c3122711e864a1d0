package shared.app.core.main.container.reading

import android.view.View
import app.base.module.main.live.lesson.EntranceClickListener
import app.util3.ToastHelper
import com.ximalaya.ting.kid.container.reading.LiveLessonStepListAdapter
import com.ximalaya.ting.kid.domain.model.live.LiveLessonCommonStepBean
import com.ximalaya.ting.kid.domain.model.live.LiveLessonCommonStepInfo

/**
 * A preview or practice step of a lesson. A step that cannot be clicked yet shows its clickToast;
 * any other step opens the lesson's unit, where its steps are done.
 */
class StepClickListener(
    private val stepInfo: LiveLessonCommonStepInfo,
    private val step: LiveLessonCommonStepBean,
    adapter: LiveLessonStepListAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!step.canClick) {
            ToastHelper.showToast(step.clickToast)
            return
        }
        val lesson = stepInfo.lesson ?: return
        EntranceClickListener.openUnit(lesson)
    }
}
