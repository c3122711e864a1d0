/*
 * Declares a broadcast action string constant, reachable through the interface's companion object
 * without an instance.
 */
package com.ximalaya.ting.kid

interface Broadcasts {
    companion object {

        const val ACTION_DEFAULT_CHILD_SET = "action.default_child_set"
    }
}
