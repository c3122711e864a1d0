/*
 * Groups optional components (activity notice, reading guide, IP wall, dubbing entry) with barrage
 * and comment lists and the flags that go with them.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentInfo

/**
 * Only the two lists default to null, so every other field must be given when the object is built.
 */
@Keep
data class PlayExtendInfo (
    val actNotifyVO:PlayActivityInfo?,
    val albumIsInTellStoryWhiteList: Boolean,
    val guideComponentVO: PlayerReadingComponentInfo?,
    val ipWallInfoVO: IpWallComponentInfo?,
    val ipEntryModel:IpDubbingEntranceInfo?,
    // 新字段开关
    val hasBulletScreenNew:Int,
    // 弹幕数据
    val barrageModelList:List<BarrageModel>? = null,
    // 评论数据
    val commentModelList:List<CommentModel>? = null,
    val commentSwitch:Boolean,
    val commentDispatchDto: CommentDispatchDto?
)
