/*
 * Observer that forwards each value to a wrapped function.
 */
package com.ximalaya.ting.kid.container.player

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hash follow the wrapped function, so observers wrapping equal functions compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
