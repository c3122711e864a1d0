package com.ximalaya.ting.kid.domain.model.reading

/**
 * 阅读教室外层公共组件信息
 */
data class CourseCommonComponentInfo(
    //默认封面
    val coverImage: String? = "",
    //落地页背景图
    val landCoverImage: String? = "",
    //跳转url
    val courseJumpUrl: String? = "",
    //组件区域标题
    val title: String? = ""
)
