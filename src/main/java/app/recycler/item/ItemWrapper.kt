package app.recycler.item

import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemWrapper(val data: Any?, private val itemType: Int) : MultiItemEntity {
    override fun getItemType(): Int {
        return itemType
    }

    /**
     * Same value as getItemType, exposed to Java under the name getViewType.
     */
    @JvmName("getViewType")
    fun viewType(): Int {
        return itemType
    }

    companion object
}
