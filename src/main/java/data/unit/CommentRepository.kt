package data.unit

import com.ximalaya.ting.kid.domain.model.ResId

/**
 * One item (lesson, exercise, reading or work) of an example unit. A new load cancels the one
 * before it.
 */
class CommentRepository {

    private val task by lazy { UnitItemQueryTask() }

    fun getUnitItem(resId: ResId): UnitItemQueryTask = task.setResId(resId)

    fun release() {
        task.dispose()
    }
}
