package data.unit

import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem

class UnitItemPostTask : BaseLoader<ExampleUploadResult>() {

    var unitItem: ExampleUploadUnitItem? = null

    fun setUnitItem(unitItem: ExampleUploadUnitItem): UnitItemPostTask {
        this.unitItem = unitItem
        return this
    }

    override fun load(): ExampleUploadResult {
        return repository.postExampleItemInfo(unitItem)
    }
}
