package com.ximalaya.ting.kid.badge

import app.shared.core.feature.badge.BadgeItem

interface OnBadgeChangeListener {
    /**
     * Passes the changed item along with its key and new count.
     */
    fun onBadgeChanged(key:String, item: BadgeItem, count: Int)
}
