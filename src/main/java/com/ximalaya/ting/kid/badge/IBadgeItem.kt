/*
 * Contract for a keyed badge counter that sits in a parent/child tree and notifies change
 * listeners.
 */
package com.ximalaya.ting.kid.badge

import androidx.annotation.IntRange


interface IBadgeItem {
    fun getKey(): String

    fun getParent(): Badge?

    fun getBadges(): Int

    /**
     * Counts must be zero or more.
     */
    fun setBadges(@IntRange(from = 0) count: Int)

    fun getChildren(): List<Badge>?

    fun addChild(child: Badge)

    fun removeChild(child: Badge)

    fun addOnBadgeChangeListener(listener: OnBadgeChangeListener)

    fun removeOnBadgeChangeListener(listener: OnBadgeChangeListener)

    fun clear()
}
