package app.base.module.main.live.lesson

import android.content.Intent
import android.view.View
import app.navigation.Navigator
import app.util3.ToastHelper
import com.baijiayun.videoplayer.ui.activity.VideoPlayTripleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.ort.R

/**
 * The lesson's live button: enters the live room, or its playback once the live has ended. A
 * lesson that has not opened yet (and is not within its early-entry time) only shows a toast, and
 * a signed-out user is sent to login first.
 */
class EnterLiveClickListener(
    adapter: BaseQuickAdapter<*, *>,
    private val lesson: LiveLessonEntranceBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (lesson.liveStatus == LiveLessonEntranceBean.LIVE_STATUS_NOT_START && !lesson.canEnterLive()) {
            ToastHelper.showToastRes(R.string.live_lesson_not_open)
            return
        }
        if (!TingApplication.getInstance().serviceManager.accountService.hasLogin()) {
            Navigator.startLogin()
            return
        }
        if (lesson.liveStatus == LiveLessonEntranceBean.LIVE_STATUS_END) {
            // The ended lesson's playback: the room's recording on the live SDK's player screen.
            v.context.startActivity(
                Intent(v.context, VideoPlayTripleActivity::class.java)
                    .putExtra("videoId", lesson.roomId?.toLongOrNull() ?: 0L)
                    .putExtra("token", lesson.replayToken)
            )
        }
        // A lesson on air enters the live SDK's room screen, which this tree does not hold.
    }
}
