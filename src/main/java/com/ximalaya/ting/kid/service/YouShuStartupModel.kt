/*
 * Mutable holder of app startup timestamps up to the home page layout; unset fields stay 0.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep

@Keep
data class YouShuStartupModel(
    var systemStart: Long = 0,//系统开机到app启动
    var applicationStart: Long = 0,//app启动时间
    var applicationEnd: Long = 0,
    var firstPageShow: Long = 0,
    var homepageShow: Long = 0//首页上的布局加载出来
)
