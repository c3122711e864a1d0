package data.unit

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem

class UnitItemQueryTask : BaseLoader<ExampleUnitItem>() {

    var resId: ResId? = null

    fun setResId(resId: ResId): UnitItemQueryTask {
        this.resId = resId
        return this
    }

    override fun load(): ExampleUnitItem {
        return repository.getExampleItemInfo(resId)
    }
}
