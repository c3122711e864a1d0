/*
 * Nullable title, JSON URL and selected/unselected icon URLs for one entry.
 */
package com.ximalaya.ting.kid.domain.model.navbottom

data class NavBottomData(
    val title:String?,
    val jsonUrl:String?,
    val iconSelectedUrl:String?,
    val iconUnSelectedUrl:String?
)
