/*
 * Adapts a Kotlin function into a LiveData Observer, forwarding each value to it and taking
 * equality from the wrapped function.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers around the same function compare equal, even though they are different objects.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashing the same delegate as equals keeps both consistent for hashed lookups.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
