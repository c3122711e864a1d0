package data.unit

import com.ximalaya.ting.kid.domain.model.ResId

/**
 * The subject (album) of an example class. A new query cancels the one before it.
 */
class ResourceRepository {

    private val task by lazy { SubjectQueryTask() }

    fun query(resId: ResId): SubjectQueryTask = task.setResId(resId)

    fun cancel() {
        task.cancel()
    }
}
