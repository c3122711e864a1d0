package app.base.module.main.live.lesson

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.container.reading.LiveLessonListAdapter
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean

/**
 * Flips the lesson's stored expand flag and shows the row in the new state. The flag lives on the
 * lesson, so a rebound row keeps it.
 */
class ExpandToggleListener(
    private val lesson: LiveLessonEntranceBean,
    private val adapter: LiveLessonListAdapter,
    private val arrow: ImageView,
    private val recyclerView: RecyclerView,
    private val resource: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        lesson.expand = !lesson.expand
        adapter.updateExpandState(lesson.expand, arrow, recyclerView, resource)
    }
}
