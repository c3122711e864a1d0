/*
 * Pairs any data with a type code for multi-type list adapters, and also exposes that code to Java
 * as getViewType.
 */
package app.recycler.item

import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemWrapper(val data: Any?, override val itemType: Int) : MultiItemEntity {

    @JvmName("getViewType")
    fun viewType(): Int {
        return itemType
    }

    companion object
}
