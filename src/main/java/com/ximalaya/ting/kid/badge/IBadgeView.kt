/*
 * A view implements this to receive the new count for its badge key.
 */
package com.ximalaya.ting.kid.badge

interface IBadgeView {
    fun onBadgeUpdate(key: String, count: Int)
}
