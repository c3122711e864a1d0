package com.ximalaya.ting.kid.badge

/**
 * Holds the badges by key. While disabled, count changes are kept but not reported.
 */
object BadgeManager {
    private val badges = HashMap<String, Badge>()
    private val viewListeners = HashMap<String, OnBadgeChangeListener>()

    var isEnabled = true

    fun getBadge(key: String): Badge = badges.getOrPut(key) { Badge(key) }

    fun addListener(key: String, listener: OnBadgeChangeListener) {
        getBadge(key).addOnBadgeChangeListener(listener)
    }

    fun getCount(key: String): Int = badges[key]?.getBadges() ?: 0

    /**
     * One view listens per key; a new view for the key replaces the old one. The view gets the
     * current count at once.
     */
    fun addBadgeListener(key: String, view: IBadgeView) {
        removeBadgeListener(key)
        val listener = object : OnBadgeChangeListener {
            override fun onBadgeChanged(key: String, item: Badge, count: Int) {
                view.onBadgeUpdate(key, count)
            }
        }
        viewListeners[key] = listener
        addListener(key, listener)
        view.onBadgeUpdate(key, getCount(key))
    }

    fun removeBadgeListener(key: String) {
        viewListeners.remove(key)?.let { badges[key]?.removeOnBadgeChangeListener(it) }
    }
}
