/*
 * Callback receiving the key, the item and its new count after a badge changes.
 */
package com.ximalaya.ting.kid.badge


interface OnBadgeChangeListener {
    fun onBadgeChanged(key:String, item: Badge, count: Int)
}
