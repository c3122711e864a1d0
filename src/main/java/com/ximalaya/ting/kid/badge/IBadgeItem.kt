package com.ximalaya.ting.kid.badge

import androidx.annotation.IntRange

import app.shared.core.feature.badge.BadgeItem

interface IBadgeItem {
    fun getKey(): String

    fun getParent(): BadgeItem?

    fun getBadges(): Int

    /**
     * Counts below zero are not allowed.
     */
    fun setBadges(@IntRange(from = 0) count: Int)

    /**
     * The result can be null as well as empty.
     */
    fun getChildren(): List<BadgeItem>?

    fun addChild(child: BadgeItem)

    fun removeChild(child: BadgeItem)

    fun addOnBadgeChangeListener(listener: OnBadgeChangeListener)

    fun removeOnBadgeChangeListener(listener: OnBadgeChangeListener)

    fun clear()
}
