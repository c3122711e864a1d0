/*
 * Hands out increasing Long ids, starting at zero, from one atomic counter per instance.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicLong

abstract class IdGenerator protected constructor() {
    @VisibleForTesting
    val id = AtomicLong()

    fun nextId(): Long {
        return id.getAndIncrement()
    }
}
