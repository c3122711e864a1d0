/*
 * Carries no arguments, so listeners must read any new tag state themselves.
 */
package com.ximalaya.ting.kid.widget.contenttag

interface ITagChangeListener {
    /**
     * tag状态改变
     */
    fun onTagChange()
}
