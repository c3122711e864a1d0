/*
 * Pairs a view type with arbitrary data for multi-type list adapters.
 */
package app.dubbing

import com.chad.library.adapter.base.entity.MultiItemEntity

class TypedItemEntity(val type: Int, val data: Any?) : MultiItemEntity {
    override val itemType: Int
        get() = type

    companion object
}
