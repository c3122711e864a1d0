package com.ximalaya.ting.kid.container.player

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class MoreFunctionEntity(
    // MultiItemEntity's itemType, by which the adapter chooses each row's view type.
    override val itemType: Int,
    val data: Any? = null
) : MultiItemEntity {

    companion object {
        const val TYPE_SPEED = 1
        const val TYPE_DOWNLOAD = 2
        const val TYPE_DAN_MU = 3
        const val TYPE_SKIN = 4
        const val TYPE_REPORT = 5
        const val TYPE_KNOWLEDGE_CARD = 6
    }
}
