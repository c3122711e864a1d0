package punch

import java.io.Serializable

/**
 * 类介绍： 一个孩子当天打卡和学习信息的bean
 */
data class PunchData(
    // 日期 时间戳
    var date: Long,
    // 当天的播放学习时长
    var playTime: Int = 0,
    // 是否已达标打卡
    var hasPunch: Boolean = false,
    // 是否已打卡成长卡片
    var hasFinish: Boolean = false
) : Serializable
