/*
 * Contract through which each barrage item supplies its own display settings.
 */
package com.ximalaya.ting.kid.widget.barrage

interface DataSource {
    //弹多久
    fun showPeriod(): Long

    fun showLines(): Int

    fun speed(): Int

    fun onlyShowOnce(): Boolean

    fun getType(): Int
}
