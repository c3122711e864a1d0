package data.unit

import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem

/**
 * Posts the answer of an example unit item. A new post cancels the one before it.
 */
class ExamplePostService {

    private val task by lazy { UnitItemPostTask() }

    fun postUnitItem(unitItem: ExampleUploadUnitItem): UnitItemPostTask = task.setUnitItem(unitItem)

    fun release() {
        task.dispose()
    }
}
