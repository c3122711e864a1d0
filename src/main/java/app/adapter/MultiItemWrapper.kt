/*
 * Tags any data object with the item type a multi-type list adapter uses to pick its layout.
 */
package app.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemWrapper(
    val dataBean: Any,
    override val itemType: Int
) : MultiItemEntity {

    companion object
}
