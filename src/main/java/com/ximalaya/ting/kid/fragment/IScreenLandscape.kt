package com.ximalaya.ting.kid.fragment

/**
 * 一些Fragment需要单独设置屏幕方向设置，使用这个接口
 */
interface IScreenLandscape
