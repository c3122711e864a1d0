/*
 * Keeps one reader theme value in memory. It loads the value from the preference store on the
 * first read, writes it back on every change and then notifies the registered listeners. The
 * cached field starts at -1, so reads must go through getDarkMode. setDarkMode compares against
 * that cached value, so setting the current mode neither stores nor dispatches anything. Listeners
 * sit in a plain list, and a listener that is already present is not added again.
 */
package com.ximalaya.ting.kid.container.album.practice.util

import app.util2.PreferenceStore

/**
 * 阅读主题的持久化与变更通知。
 */
object TextReaderThemeHelper {

    private const val KEY_DARK_MODE = "key_text_reader_dark_mode"

    /** 深色模式对应的存储值 */
    const val MODE_DARK: Int = 2

    /** 缓存的主题值，-1 表示尚未读取 */
    private var darkMode: Int = -1

    private val listeners: MutableList<OnThemeChange> = mutableListOf()

    /** 返回当前主题值，首次调用时从存储读取，未存储时为 0。 */
    fun getDarkMode(): Int {
        if (darkMode >= 0) return darkMode
        // If the store is unavailable, the value falls back to 0 and is still cached, so later
        // reads do not try the store again.
        darkMode = PreferenceStore.getMmkv()?.getInt(KEY_DARK_MODE, 0) ?: 0
        return darkMode
    }

    /** 是否展示为深色（与 [getDarkMode] == 2 一致）。 */
    fun isDarkMode(): Boolean = getDarkMode() == MODE_DARK

    fun setDarkMode(mode: Int) {
        if (getDarkMode() == mode) return
        darkMode = mode
        PreferenceStore.getMmkv()?.putInt(KEY_DARK_MODE, mode)
        dispatchChange(mode)
    }

    fun addListener(listener: OnThemeChange) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: OnThemeChange) {
        if (!listeners.contains(listener)) return
        listeners.remove(listener)
    }

    fun dispatchChange(mode: Int) {
        listeners.forEach { it.onChange(mode) }
    }

    interface OnThemeChange {
        /** 主题值变化时回调，参数与 [getDarkMode] 一致。 */
        fun onChange(mode: Int)
    }

}
