package data.unit

import com.ximalaya.ting.kid.domain.model.example.ExampleUnit

class UnitIdsQueryTask : BaseLoader<List<ExampleUnit>>() {

    var albumId: Long = -1

    fun setAlbumId(albumId: Long): UnitIdsQueryTask {
        this.albumId = albumId
        return this
    }

    override fun load(): List<ExampleUnit> {
        return repository.queryUnitIds(albumId)
    }
}
