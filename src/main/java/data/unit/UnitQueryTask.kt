/*
 * load asks the inherited repository for the units of one parent, so setQuery must run first;
 * otherwise parentId stays -1 and unitIds stays null.
 */
package data.unit

import com.ximalaya.ting.kid.domain.model.example.ExampleClass

class UnitQueryTask : BaseLoader<ExampleClass>() {

    var unitIds: List<Long>? = null

    var parentId: Long = -1

    fun setQuery(parentId: Long, unitIds: List<Long>): UnitQueryTask {
        this.parentId = parentId
        this.unitIds = unitIds
        return this
    }

    override fun load(): ExampleClass {
        return repository.queryUnits(parentId, unitIds)
    }
}
