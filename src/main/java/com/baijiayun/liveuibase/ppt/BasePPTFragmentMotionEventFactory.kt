/*
 * Supplies a new default LPMotionEvent each time it is invoked.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livecore.models.LPMotionEvent

internal object BasePPTFragmentMotionEventFactory : () -> LPMotionEvent {
    override fun invoke(): LPMotionEvent {
        return LPMotionEvent()
    }
}
