package app.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Pairs any bean with the view type that the multi-item adapter uses to pick a layout.
 */
class MultiItemWrapper(
    val dataBean: Any,
    private val itemType: Int
) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    companion object
}
