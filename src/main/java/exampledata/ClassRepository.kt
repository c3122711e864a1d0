package exampledata

import data.unit.UnitQueryTask

/**
 * The sections of the given units of an example class. A new query cancels the one before it.
 */
class ClassRepository {

    private val task by lazy { UnitQueryTask() }

    fun query(albumId: Long, unitIds: List<Long>): UnitQueryTask = task.setQuery(albumId, unitIds)

    fun cancel() {
        task.cancel()
    }
}
