package data.unit

/**
 * The units of an example class. A new query cancels the one before it.
 */
class UnitRepository {

    private val task by lazy { UnitIdsQueryTask() }

    fun query(albumId: Long): UnitIdsQueryTask = task.setAlbumId(albumId)

    fun cancel() {
        task.cancel()
    }
}
