package com.ximalaya.ting.kid.badge

/**
 * One node of the badge tree. Its count is its own badges plus those of its children; a change is
 * reported to its listeners and then passed up to its parent.
 */
class Badge(private val key: String) : IBadgeItem {
    private var parent: Badge? = null
    private var count = 0
    private val children = mutableListOf<Badge>()
    private val listeners = mutableListOf<OnBadgeChangeListener>()

    override fun getKey(): String = key

    override fun getParent(): Badge? = parent

    override fun getBadges(): Int = count + children.sumOf { it.getBadges() }

    override fun setBadges(count: Int) {
        this.count = count
        notifyChanged()
    }

    override fun getChildren(): List<Badge>? = children

    override fun addChild(child: Badge) {
        children.add(child)
        child.parent = this
        notifyChanged()
    }

    override fun removeChild(child: Badge) {
        if (children.remove(child)) {
            child.parent = null
            notifyChanged()
        }
    }

    override fun addOnBadgeChangeListener(listener: OnBadgeChangeListener) {
        listeners.add(listener)
    }

    override fun removeOnBadgeChangeListener(listener: OnBadgeChangeListener) {
        listeners.remove(listener)
    }

    override fun clear() {
        count = 0
        children.forEach { it.parent = null }
        children.clear()
        notifyChanged()
    }

    private fun notifyChanged() {
        if (BadgeManager.isEnabled) {
            val total = getBadges()
            listeners.toList().forEach { it.onBadgeChanged(key, this, total) }
        }
        parent?.notifyChanged()
    }
}
