/*
 * Wraps any data with a fixed view type for multi-type list adapters.
 */
package app.dubbing

import com.chad.library.adapter.base.entity.MultiItemEntity

class TypeTaggedEntity(val data: Any?, private val type: Int) : MultiItemEntity {
    override val itemType: Int
        get() = type

    companion object
}
