package app.base.module.main.live.lesson

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the live-lesson lists: the row's data (the list info, a lesson or one of its steps)
 * and the view type the adapters pick its layout by.
 */
class LessonListItem(val data: Any?, override val itemType: Int) : MultiItemEntity
