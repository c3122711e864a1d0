package com.ximalaya.ting.kid.domain.model.navbottom

/**
 * Each tab entry is nullable, so a config may leave out any tab.
 */
data class Resource(
    val home: NavBottomData?, // 首页
    val accompany:NavBottomData?,  // 陪学
    val mine:NavBottomData?,//我的
    val knowledge:NavBottomData?, // 知识
    val study:NavBottomData? //学习
)
